package com.meldemex.redapplebook.utils

import com.bytedance.sdk.djx.interfaces.listener.IDJXDrawListener

/**
 * Hands the feed callbacks on to the wrapped listener, if any.
 */
class DefaultDrawListener(private val listener: IDJXDrawListener?) : IDJXDrawListener {

    override fun onDJXPageChange(position: Int, map: Map<String, Any>?) {
        listener?.onDJXPageChange(position, map)
    }
}
