package com.meldemex.redapplebook.utils

import android.app.Application

import com.bytedance.sdk.openadsdk.TTAdSdk

/**
 * Starts the CSJ ad SDK with the site id; the callback hears whether it started.
 */
object CsjAdHolder {
    fun init(siteId: String, app: Application, callback: TTAdSdk.Callback) {
        TTAdSdk.init(app, siteId, callback)
    }
}
