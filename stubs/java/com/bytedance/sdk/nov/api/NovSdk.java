// Stand-in for the drama/story content SDK (not served by any registry): stories and reading history come from the app's server stand-in (stub/stories, stub/history).
package com.bytedance.sdk.nov.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.bytedance.sdk.djx.IDJXWidget;
import com.bytedance.sdk.djx.core.StubNet;
import com.bytedance.sdk.nov.api.model.NovStory;
import com.bytedance.sdk.nov.api.params.NovWidgetHomeParams;
import com.bytedance.sdk.nov.api.params.NovWidgetReaderParams;
import com.google.gson.reflect.TypeToken;
import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class NovSdk {
    public interface InitListener {
        void onInitComplete(boolean isSuccess);
    }

    public static final class Service {
        /** page and size are not applied: the ids already name the stories. */
        public void requestStoryByIds(List<Integer> ids, int page, int size, INovCallback<List<NovStory>> callback) {
            StringBuilder q = new StringBuilder();
            for (Integer id : ids) q.append(q.length() == 0 ? "" : ",").append(id);
            StubNet.get("stub/stories?ids=" + q, STORIES, callback);
        }

        /** Stories opened in the reader, newest first; page counts from 1. */
        public void getStoryHistory(int page, int size, INovCallback<List<NovStory>> callback) {
            StubNet.get("stub/history?page=" + page + "&size=" + size, STORIES, callback);
        }
    }

    public static final class Factory {
        public IDJXWidget createStoryHome(NovWidgetHomeParams params) { return NovStoryHomeFragment.create(params); }

        /** Opens the reader from the context given to init. */
        public void openReader(NovWidgetReaderParams params) {
            if (context == null) throw new IllegalStateException("NovSdk.init was not called");
            NovReaderActivity.start(context, params);
        }
    }

    static final Type STORIES = new TypeToken<List<NovStory>>() {}.getType();
    private static final Service SERVICE = new Service();
    private static final Factory FACTORY = new Factory();
    private static final Set<Long> SHELF = new HashSet<>();
    private static Context context;

    private NovSdk() {}

    public static void init(Context context, InitListener listener) {
        NovSdk.context = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitComplete(true));
    }

    public static Service service() { return SERVICE; }
    public static Factory factory() { return FACTORY; }
    public static boolean isOnShelf(long storyId) { return SHELF.contains(storyId); }
    static void addToShelf(long storyId) { SHELF.add(storyId); }
}
