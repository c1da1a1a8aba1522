package com.meldemex.redapplebook.utils

import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener
import com.bytedance.sdk.djx.model.DJXDrama

/**
 * Grants lockSet episodes each time the SDK asks for an unlock, then tells the wrapped listener.
 */
class DefaultDramaUnlockListener(
    private val lockSet: Int,
    private val listener: IDJXDramaUnlockListener?
) : IDJXDramaUnlockListener {

    override fun unlockFlowStart(drama: DJXDrama, callback: IDJXDramaUnlockListener.UnlockCallback) {
        callback.onConfirm(lockSet)
        listener?.unlockFlowStart(drama, callback)
    }
}
