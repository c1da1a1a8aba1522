// Stand-in for the drama/story content SDK (not served by any registry): extra data beside a result (none here).
package com.bytedance.sdk.djx.model;

public class DJXOthers {
}
