// Stand-in for the WindMill (Sigmob) ad SDK (not served by any registry here): a banner that loads into a plain coloured placeholder.
package com.windmill.sdk.banner;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.windmill.sdk.WindMillError;

public class WMBannerView extends FrameLayout {
    private WMBannerAdListener listener;
    private boolean ready, destroyed;

    public WMBannerView(Context context) {
        super(context);
    }

    public void setAdListener(WMBannerAdListener listener) {
        this.listener = listener;
    }

    // The placeholder has no animation to switch.
    public void setAutoAnimation(boolean autoAnimation) {}

    public boolean isReady() {
        return ready;
    }

    /** Stops the banner: a load on its way is dropped and the placeholder goes. */
    public void destroy() {
        destroyed = true;
        ready = false;
        removeAllViews();
    }

    /** Answers on the main looper: an empty placement id fails, any other shows the placeholder. */
    public void loadAd(WMBannerAdRequest request) {
        String placementId = request.getPlacementId();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) return;
            if (placementId == null || placementId.isEmpty()) {
                if (listener != null) {
                    listener.onAdLoadError(new WindMillError(600100, "placement id is empty"), placementId);
                }
                return;
            }
            TextView ad = new TextView(getContext());
            ad.setText("广告");
            ad.setGravity(Gravity.CENTER);
            ad.setTextColor(Color.WHITE);
            ad.setBackgroundColor(0xFFE0A030);
            removeAllViews();
            addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            ready = true;
            if (listener != null) {
                listener.onAdLoadSuccess(placementId);
            }
        });
    }
}
