package com.meldemex.redapplebook.utils

import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaHomeListener
import com.bytedance.sdk.djx.model.DJXDrama

/**
 * Hands the drama home callbacks on to the wrapped listener, if any.
 */
class DefaultDramaHomeListener(private val listener: IDJXDramaHomeListener?) : IDJXDramaHomeListener {

    override fun onItemClick(drama: DJXDrama?, map: Map<String, Any>?) {
        listener?.onItemClick(drama, map)
    }
}
