// Stand-in for the drama/story content SDK (not served by any registry): told when an episode starts playing.
package com.bytedance.sdk.djx.interfaces.listener;

import java.util.Map;

public interface IDJXDramaListener {
    void onDJXVideoPlay(Map<String, Object> map);
}
