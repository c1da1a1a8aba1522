// Stand-in for the drama/story content SDK (not served by any registry): how locked episodes are unlocked.
package com.bytedance.sdk.djx.model;

public enum DJXDramaUnlockAdMode {
    MODE_COMMON
}
