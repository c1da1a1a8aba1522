// Stand-in for the drama/story content SDK (not served by any registry): told when the feed moves to another item.
package com.bytedance.sdk.djx.interfaces.listener;

import java.util.Map;

public interface IDJXDrawListener {
    void onDJXPageChange(int position, Map<String, Object> map);
}
