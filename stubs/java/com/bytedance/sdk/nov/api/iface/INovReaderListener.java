// Stand-in for the drama/story content SDK (not served by any registry): told what the reader does; may take over back.
package com.bytedance.sdk.nov.api.iface;

import android.app.Activity;
import com.bytedance.sdk.nov.api.model.NovStory;
import java.util.Map;
import kotlin.Pair;

public interface INovReaderListener {
    interface INovBackCallback {
        /** Puts the story on the shelf. */
        void onShelf();

        /** Closes the reader. */
        void onFinished();
    }

    void onEnter(Map<String, Object> map);

    void onExit(Map<String, Object> map);

    void onPageSelected(Map<String, Object> map);

    /** The answer (locked?, first locked chapter id) is only informative here. */
    Pair<Boolean, String> onChapterSelected(Map<String, Object> map);

    void onBookEnd(Map<String, Object> map);

    boolean isDelegateBackPressed();

    /** Called on back when isDelegateBackPressed() or the story is not on the shelf. */
    void onBackPressed(Activity activity, NovStory story, INovBackCallback callback);
}
