// Stand-in for the drama/story content SDK (not served by any registry): the reader, plain text pages.
package com.bytedance.sdk.nov.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.bytedance.sdk.djx.core.StubNet;
import com.bytedance.sdk.nov.api.iface.INovReaderListener;
import com.bytedance.sdk.nov.api.iface.INovUnlockListener;
import com.bytedance.sdk.nov.api.model.NovPage;
import com.bytedance.sdk.nov.api.model.NovStory;
import com.bytedance.sdk.nov.api.params.NovReaderConfig;
import com.bytedance.sdk.nov.api.params.NovWidgetReaderParams;
import com.bytedance.sdk.nov.api.widget.AbsNovBannerView;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Records the story in the server's history, shows two pages a chapter and the banner below. A chapter's
 * first page is locked when the lock interceptor says so (without one: chapters after the first, in
 * MODE_CUSTOM); the unlock listener unlocks it, in MODE_CUSTOM through the app's own ad.
 */
public class NovReaderActivity extends Activity {
    static final int PAGES_PER_CHAPTER = 2;
    private static NovWidgetReaderParams pending;

    private NovStory story;
    private NovReaderConfig config;
    private INovReaderListener listener;
    private final Set<Integer> unlocked = new HashSet<>();
    private int chapter = 1, page;
    private TextView text;
    private Button unlock;

    static void start(Context context, NovWidgetReaderParams params) {
        pending = params;
        Intent intent = new Intent(context, NovReaderActivity.class);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        story = pending.story;
        config = pending.config != null ? pending.config : new NovReaderConfig();
        listener = config.getReaderListener();
        StubNet.get("stub/history/add?id=" + story.id, Object.class, null);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        text = new TextView(this);
        root.addView(text, new LinearLayout.LayoutParams(-1, 0, 1f));
        unlock = button(root, "解锁本章", v -> unlockPage());
        button(root, "下一页", v -> nextPage());
        AbsNovBannerView banner = config.getBannerViewAdProvider() == null ? null : config.getBannerViewAdProvider().getView();
        if (banner != null) {
            int h = banner.getRealMeasureHeight();
            root.addView(banner, new LinearLayout.LayoutParams(-1, h > 0 ? h : -2));
        }
        setContentView(root);
        if (listener != null) listener.onEnter(info());
        select(true);
    }

    private NovPage current() { return new NovPage(String.valueOf(chapter), page); }

    private boolean locked() {
        if (page != 0 || unlocked.contains(chapter)) return false;
        if (config.getLockerInterceptor() != null) return config.getLockerInterceptor().onInterceptPage(current());
        return config.getRewardAdMode() == NovReaderConfig.NovRewardAdMode.MODE_CUSTOM && chapter > 1;
    }

    private void select(boolean newChapter) {
        if (listener != null && newChapter) listener.onChapterSelected(info());
        if (listener != null) listener.onPageSelected(info());
        render();
    }

    private void render() {
        boolean locked = locked();
        text.setText(story.title + "\n\n第" + chapter + "章\n\n"
                + (locked ? "本章需解锁后阅读" : "第" + (page + 1) + "/" + PAGES_PER_CHAPTER + "页"));
        unlock.setVisibility(locked ? View.VISIBLE : View.GONE);
    }

    private void nextPage() {
        if (locked()) return;
        if (page + 1 < PAGES_PER_CHAPTER) {
            page++;
            select(false);
        } else if (chapter < story.total) {
            chapter++;
            page = 0;
            select(true);
        } else if (listener != null) {
            listener.onBookEnd(info());
        }
    }

    private void unlockPage() {
        INovUnlockListener unlockListener = config.getUnlockListener();
        if (unlockListener == null || !locked()) return;
        int ch = chapter;
        NovPage p = current();
        unlockListener.onUnlockStart(story, p);
        INovUnlockListener.CustomAdCallback callback = new INovUnlockListener.CustomAdCallback() {
            @Override
            public void onShow(String extra) {}

            @Override
            public void onRewardVerify(NovRewardAdResult result) {
                if (result != null && result.isVerify()) {
                    unlocked.add(ch);
                    unlockListener.onUnlockEnd(true, null, story, p);
                } else {
                    unlockListener.onUnlockEnd(false, INovUnlockListener.UnlockErrorStatus.REWARD_NOT_VERIFIED, story, p);
                }
                if (!isFinishing()) render();
            }
        };
        if (config.getRewardAdMode() == NovReaderConfig.NovRewardAdMode.MODE_CUSTOM) unlockListener.onShowCustomAd(callback);
        else callback.onRewardVerify(new NovRewardAdResult(true));
    }

    /** The reader listener takes back when it asks to, or to offer the shelf for a story not on it. */
    @Override
    public void onBackPressed() {
        if (listener == null || !(listener.isDelegateBackPressed() || !story.isFavorite())) {
            finish();
            return;
        }
        listener.onBackPressed(this, story, new INovReaderListener.INovBackCallback() {
            @Override
            public void onShelf() { NovSdk.addToShelf(story.id); }

            @Override
            public void onFinished() { finish(); }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (listener != null) listener.onExit(info());
    }

    private Map<String, Object> info() {
        Map<String, Object> map = new HashMap<>();
        map.put("storyInfo", story);
        map.put("chapterId", String.valueOf(chapter));
        map.put("pageIndex", page);
        return map;
    }

    private Button button(LinearLayout root, String s, View.OnClickListener click) {
        Button b = new Button(this);
        b.setText(s);
        b.setOnClickListener(click);
        root.addView(b);
        return b;
    }
}
