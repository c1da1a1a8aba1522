// Stand-in for the drama/story content SDK (not served by any registry): told when a drama on the home widget is tapped.
package com.bytedance.sdk.djx.interfaces.listener;

import com.bytedance.sdk.djx.model.DJXDrama;
import java.util.Map;

public interface IDJXDramaHomeListener {
    void onItemClick(DJXDrama drama, Map<String, Object> map);
}
