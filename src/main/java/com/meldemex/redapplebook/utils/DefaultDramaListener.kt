package com.meldemex.redapplebook.utils

import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaListener

/**
 * Hands the player callbacks on to the wrapped listener, if any.
 */
class DefaultDramaListener(private val listener: IDJXDramaListener?) : IDJXDramaListener {

    override fun onDJXVideoPlay(map: Map<String, Any>?) {
        listener?.onDJXVideoPlay(map)
    }
}
