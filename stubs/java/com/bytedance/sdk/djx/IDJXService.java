// Stand-in for the drama/story content SDK (not served by any registry): content requests.
package com.bytedance.sdk.djx;

import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.djx.model.DJXOthers;
import java.util.List;

public interface IDJXService {
    interface IDJXCallback<T> {
        void onSuccess(T data, DJXOthers others);

        void onError(DJXError error);
    }

    /** Answers the dramas the content data knows among ids, in request order (empty when none). */
    void requestDrama(List<Long> ids, IDJXCallback<List<DJXDrama>> callback);
}
