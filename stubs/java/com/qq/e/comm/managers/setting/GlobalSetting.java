// Stand-in for the GDT ad SDK's GlobalSetting (not served by any registry here): keeps the one switch the app sets.
package com.qq.e.comm.managers.setting;

public final class GlobalSetting {
    private static boolean enableCollectAppInstallStatus = true;

    private GlobalSetting() {}

    public static void setEnableCollectAppInstallStatus(boolean enable) {
        enableCollectAppInstallStatus = enable;
    }

    public static boolean isEnableCollectAppInstallStatus() {
        return enableCollectAppInstallStatus;
    }
}
