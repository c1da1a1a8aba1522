package com.meldemex.redapplebook.utils

import com.bytedance.sdk.djx.interfaces.listener.IDJXAdListener

/**
 * Hands the ad callbacks on to the wrapped listener, if any.
 */
class DefaultAdListener(private val listener: IDJXAdListener?) : IDJXAdListener {

    override fun onDJXAdShow(map: Map<String, Any>?) {
        listener?.onDJXAdShow(map)
    }
}
