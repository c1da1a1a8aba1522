package com.meldemex.redapplebook.util

import com.meldemex.redapplebook.utils.LocalDataConfigImpl

object AppUtils {
    /** Logged in once LoginDialog has stored a "useruuid". */
    @JvmStatic
    fun isLogin(): Boolean {
        return !LocalDataConfigImpl.getLocalDataConfigImpl().getString("useruuid", "").isNullOrEmpty()
    }
}
