// Stand-in for the drama/story content SDK (not served by any registry): starts at once; dramas come from the app's server stand-in (stub/dramas).
package com.bytedance.sdk.djx;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.bytedance.sdk.djx.core.DJXWidgetFragment;
import com.bytedance.sdk.djx.core.StubNet;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams;
import com.bytedance.sdk.djx.params.DJXWidgetDramaHomeParams;
import com.bytedance.sdk.djx.params.DJXWidgetDrawParams;
import com.google.gson.reflect.TypeToken;
import java.util.List;

public final class DJXSdk {
    public interface StartListener {
        void onStartComplete(boolean isSuccess, String errCode, DJXError error);
    }

    public static final class Factory {
        public IDJXWidget createDramaHome(DJXWidgetDramaHomeParams params) { return DJXWidgetFragment.home(params); }

        public IDJXWidget createDraw(DJXWidgetDrawParams params) { return DJXWidgetFragment.draw(params); }

        public IDJXWidget createDramaDetail(DJXWidgetDramaDetailParams params) {
            return DJXWidgetFragment.detail(params);
        }
    }

    private static volatile boolean started;
    private static IDJXRouter router;
    private static final Factory FACTORY = new Factory();
    private static final IDJXService SERVICE = (ids, callback) -> {
        StringBuilder q = new StringBuilder();
        for (Long id : ids) q.append(q.length() == 0 ? "" : ",").append(id);
        fetchDramas(q.toString(), callback);
    };

    private DJXSdk() {}

    /** A later init without a router (App.initValue's) keeps the router set before. */
    public static void init(Context context, String settingsName, DJXSdkConfig config) {
        if (config != null && config.router != null) router = config.router;
    }

    public static void start(StartListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            started = true;
            listener.onStartComplete(true, null, null);
        });
    }

    public static boolean isStartSuccess() { return started; }
    public static IDJXService service() { return SERVICE; }
    public static Factory factory() { return FACTORY; }

    /** The app's router, asked for a login by the widgets; null before init. */
    public static IDJXRouter router() { return router; }

    /** ids is a comma list; empty asks for every drama the content data has. */
    public static void fetchDramas(String ids, IDJXService.IDJXCallback<List<DJXDrama>> callback) {
        StubNet.get("stub/dramas?ids=" + ids, new TypeToken<List<DJXDrama>>() {}.getType(), callback);
    }
}
