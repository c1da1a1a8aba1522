// Stand-in for the drama/story content SDK (not served by any registry): the unlock flow of a locked page.
package com.bytedance.sdk.nov.api.iface;

import com.bytedance.sdk.nov.api.NovRewardAdResult;
import com.bytedance.sdk.nov.api.model.NovPage;
import com.bytedance.sdk.nov.api.model.NovStory;

public interface INovUnlockListener {
    enum UnlockErrorStatus {
        REWARD_NOT_VERIFIED
    }

    interface CustomAdCallback {
        void onShow(String extra);

        /** A verified result unlocks the page. */
        void onRewardVerify(NovRewardAdResult result);
    }

    void onUnlockStart(NovStory story, NovPage page);

    void onUnlockEnd(boolean isSuccess, UnlockErrorStatus status, NovStory story, NovPage page);

    /** MODE_CUSTOM: the app plays its own ad and reports through callback. */
    void onShowCustomAd(CustomAdCallback callback);
}
