// Stand-in for the drama/story content SDK (not served by any registry): the answer to a story request.
package com.bytedance.sdk.nov.api;

import com.bytedance.sdk.djx.IDJXService;

public interface INovCallback<T> extends IDJXService.IDJXCallback<T> {
}
