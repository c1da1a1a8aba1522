// Stand-in for the WindMill (Sigmob) ad SDK (not served by any registry here): a reward video played as a plain placeholder dialog.
package com.windmill.sdk.reward;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;

import java.util.UUID;

/**
 * loadAd answers on the main looper (an empty placement id fails). show opens a dialog "广告":
 * its 关闭 button earns the reward (onVideoAdReward, then onVideoAdClosed); leaving it with
 * back only closes it (onVideoAdClosed). One load plays once.
 */
public class WMRewardAd {
    private final WMRewardAdRequest request;
    private WMRewardAdListener listener;
    private AdInfo adInfo;

    public WMRewardAd(WMRewardAdRequest request) {
        this.request = request;
    }

    public void setRewardedAdListener(WMRewardAdListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return adInfo != null;
    }

    public void loadAd() {
        String placementId = request.getPlacementId();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (placementId == null || placementId.isEmpty()) {
                listener.onVideoAdLoadError(new WindMillError(600100, "placement id is empty"), placementId);
                return;
            }
            adInfo = new AdInfo(placementId, UUID.randomUUID().toString());
            listener.onVideoAdLoadSuccess(placementId);
        });
    }

    public void show(Activity activity) {
        AdInfo info = adInfo;
        if (info == null) {
            return;
        }
        adInfo = null;
        boolean[] rewarded = {false};
        new AlertDialog.Builder(activity)
                .setMessage("广告")
                .setPositiveButton("关闭", (dialog, which) -> rewarded[0] = true)
                .setOnDismissListener(dialog -> {
                    if (rewarded[0]) {
                        listener.onVideoAdReward(info, new WMRewardInfo(true));
                    }
                    listener.onVideoAdClosed(info);
                })
                .show();
        listener.onVideoAdPlayStart(info);
    }
}
