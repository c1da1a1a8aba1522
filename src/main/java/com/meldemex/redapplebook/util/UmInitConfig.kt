package com.meldemex.redapplebook.util

import android.content.Context

import com.umeng.commonsdk.UMConfigure

/**
 * Umeng's own init. App calls UMConfigure.preInit first with the key the server sent, and preInit
 * keeps that key and channel in UMConfigure.sAppkey / sChannel, so init goes on with the same ones.
 */
class UmInitConfig {
    fun UMinit(context: Context) {
        UMConfigure.init(context, UMConfigure.sAppkey, UMConfigure.sChannel, UMConfigure.DEVICE_TYPE_PHONE, "")
    }
}
