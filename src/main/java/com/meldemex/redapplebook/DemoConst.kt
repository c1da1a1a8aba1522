/*
 * Holds the site id and the settings file name built from it.
 */
package com.meldemex.redapplebook

object DemoConst {
    const val SITE_ID = "YOUR_SITE_ID"
    /**
     * AssetsPath里的config名字
     */
    const val SDK_SETTINGS_CONFIG = "SDK_Setting_$SITE_ID.json"
}
