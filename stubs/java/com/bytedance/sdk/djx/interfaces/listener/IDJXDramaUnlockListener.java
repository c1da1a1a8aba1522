// Stand-in for the drama/story content SDK (not served by any registry): asked to unlock episodes past the free ones.
package com.bytedance.sdk.djx.interfaces.listener;

import com.bytedance.sdk.djx.model.DJXDrama;

public interface IDJXDramaUnlockListener {
    interface UnlockCallback {
        /** Unlocks the next count episodes after those already open. */
        void onConfirm(int count);
    }

    void unlockFlowStart(DJXDrama drama, UnlockCallback callback);
}
