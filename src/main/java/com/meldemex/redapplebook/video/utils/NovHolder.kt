package com.meldemex.redapplebook.video.utils

import android.app.Application
import com.bytedance.sdk.nov.api.NovSdk

/**
 * Starts the story SDK and reports whether it started.
 */
object NovHolder {
    fun init(app: Application, callback: (Boolean) -> Unit) {
        NovSdk.init(app) { isSuccess -> callback(isSuccess) }
    }
}
