/*
 * Handles the SDK's login request by showing LoginDialog on the top running activity; the callback
 * gets true when login completes, and it is never called if there is no usable activity.
 */
package com.meldemex.redapplebook.utils

import com.bytedance.sdk.djx.IDJXRouter
import com.bytedance.sdk.djx.IDJXService
import com.meldemex.redapplebook.App
import com.meldemex.redapplebook.views.LoginDialog

class DJXRouterImpl:IDJXRouter {
    override fun onLogin(callback: IDJXService.IDJXCallback<Boolean?>?) {
        App.getTopRunningActivity()?.let {
            if (!it.isFinishing) {
                LoginDialog(it).setLoginListener(Runnable {
                    callback?.onSuccess(true, null)
                }).show()
            }
        }
    }
}
