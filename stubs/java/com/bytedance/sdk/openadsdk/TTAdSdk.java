// Stand-in for the Pangle/CSJ ad SDK (not served by any registry here): init reports its outcome at once.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    private TTAdSdk() {}

    /** Succeeds for any non-empty app id; an empty one fails, as there is nothing to start. */
    public static void init(Context context, String appId, Callback callback) {
        if (appId == null || appId.isEmpty()) {
            callback.fail(4000, "appId is empty");
        } else {
            callback.success();
        }
    }
}
