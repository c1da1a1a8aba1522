package com.meldemex.redapplebook.utils

import android.app.Activity

import com.bytedance.sdk.djx.IDJXRouter
import com.bytedance.sdk.djx.IDJXService
import com.meldemex.redapplebook.App
import com.meldemex.redapplebook.views.LoginDialog

class DJXRouterImpl:IDJXRouter {
    /**
     * The SDK calls this when it needs a login. The dialog opens over the top running activity.
     */
    override fun onLogin(callback: IDJXService.IDJXCallback<Boolean?>?) {
        val topRunningActivity: Activity? = App.getTopRunningActivity()
        topRunningActivity?.let {
            // With no activity, or one that is finishing, no dialog appears and the callback is
            // never invoked.
            if (!it.isFinishing) {
                val loginDialog = LoginDialog(it)
                loginDialog.setLoginListener(Runnable {
                    // Only a successful login reports back. The callback is not called on any
                    // other path.
                    callback?.onSuccess(true, null)
                }).show()
            }
        }
    }
}
