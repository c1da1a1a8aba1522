// Stand-in for the drama/story content SDK (not served by any registry): the outcome of the app's own reward ad.
package com.bytedance.sdk.nov.api;

public class NovRewardAdResult {
    private final boolean verify;

    public NovRewardAdResult(boolean verify) { this.verify = verify; }
    public boolean isVerify() { return verify; }
}
