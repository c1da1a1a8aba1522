// Stand-in for the drama/story content SDK (not served by any registry): privacy answers the app gives the SDK.
package com.bytedance.sdk.djx;

public abstract class IDJXPrivacyController {
    public abstract boolean isTeenagerMode();
}
