// Stand-in for the drama/story content SDK (not served by any registry): told when the feed shows an ad.
package com.bytedance.sdk.djx.interfaces.listener;

import java.util.Map;

public interface IDJXAdListener {
    void onDJXAdShow(Map<String, Object> map);
}
