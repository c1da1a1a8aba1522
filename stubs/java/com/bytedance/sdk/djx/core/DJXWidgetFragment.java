// Stand-in for the drama/story content SDK (not served by any registry): home, feed and detail widgets in plain views.
package com.bytedance.sdk.djx.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.bytedance.sdk.djx.DJXSdk;
import com.bytedance.sdk.djx.IDJXService;
import com.bytedance.sdk.djx.IDJXWidget;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXDramaDetailConfig;
import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.djx.model.DJXOthers;
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams;
import com.bytedance.sdk.djx.params.DJXWidgetDramaHomeParams;
import com.bytedance.sdk.djx.params.DJXWidgetDrawParams;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Home lists every drama, the feed shows one drama at a time, detail shows the one handed in. */
public class DJXWidgetFragment extends Fragment implements IDJXWidget {
    private DJXWidgetDramaHomeParams home;
    private DJXWidgetDrawParams draw;
    private DJXWidgetDramaDetailParams detail;
    private DJXDramaDetailConfig config;
    private ScrollView scroll;
    private LinearLayout root;
    private List<DJXDrama> dramas = new ArrayList<>();
    private DJXDrama drama;
    private int position, episode, unlocked;
    private boolean favored;
    private String status;

    public static DJXWidgetFragment home(DJXWidgetDramaHomeParams p) { return of(p, null, null, p.detailConfig); }
    public static DJXWidgetFragment draw(DJXWidgetDrawParams p) { return of(null, p, null, p.detailConfig); }
    public static DJXWidgetFragment detail(DJXWidgetDramaDetailParams p) { return of(null, null, p, p.detailConfig); }

    private static DJXWidgetFragment of(DJXWidgetDramaHomeParams home, DJXWidgetDrawParams draw,
                                        DJXWidgetDramaDetailParams detail, DJXDramaDetailConfig config) {
        DJXWidgetFragment f = new DJXWidgetFragment();
        f.home = home;
        f.draw = draw;
        f.detail = detail;
        f.config = config;
        return f;
    }

    @Override
    public Fragment getFragment() { return this; }

    @Override
    public void scrollToTop() { if (scroll != null) scroll.scrollTo(0, 0); }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        scroll = new ScrollView(requireContext());
        root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(root);
        if (detail != null) {
            showDrama(detail.drama);
            return scroll;
        }
        text("加载中…");
        DJXSdk.fetchDramas("", new IDJXService.IDJXCallback<List<DJXDrama>>() {
            @Override
            public void onSuccess(List<DJXDrama> data, DJXOthers others) {
                if (root == null) return;
                if (data != null) dramas = data;
                if (home != null) showList();
                else showAt(0);
            }

            @Override
            public void onError(DJXError error) {
                if (root == null) return;
                root.removeAllViews();
                text("加载失败：" + error.msg);
            }
        });
        return scroll;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        root = null;
        scroll = null;
    }

    private void showList() {
        drama = null;
        root.removeAllViews();
        for (DJXDrama d : dramas) {
            text(d.title + "  " + d.total + "集\n" + d.desc).setOnClickListener(v -> {
                if (home.listener != null) home.listener.onItemClick(d, info(d));
                showDrama(d);
            });
        }
    }

    /** Feed: the drama at p; the ad shows at the feed's ad offset. */
    private void showAt(int p) {
        position = p;
        DJXDrama d = p < dramas.size() ? dramas.get(p) : null;
        if (draw.listener != null) draw.listener.onDJXPageChange(p, info(d));
        if (p == draw.adOffset && draw.adListener != null) draw.adListener.onDJXAdShow(info(null));
        showDrama(d);
    }

    private void showDrama(DJXDrama d) {
        drama = d;
        episode = 1;
        unlocked = config == null ? Integer.MAX_VALUE : config.freeSet;
        favored = false;
        status = null;
        render();
        if (d != null) played();
    }

    /**
     * This stub draws only text rows and buttons and plays no video, unlike the SDK, whose drama
     * widgets play the episodes.
     */
    private void render() {
        root.removeAllViews();
        if (drama == null) {
            text("暂无内容");
            return;
        }
        if (draw != null && position == draw.adOffset) text("广告");
        text(drama.title);
        text("第" + episode + "集 / 共" + drama.total + "集");
        text("可看：第1-" + Math.min(unlocked, drama.total) + "集");
        if (status != null) text(status);
        button("下一集", v -> next());
        boolean hideFavor = detail != null ? detail.hideFavorButton : draw != null && draw.hideFavorButton;
        if (!hideFavor) button(favored ? "已追剧" : "追剧", v -> favor());
        if (draw != null) button("下一部", v -> showAt(position + 1 < dramas.size() ? position + 1 : 0));
        if (home != null) button("返回列表", v -> showList());
        if (detail != null && !detail.hideBack) button("返回", v -> requireActivity().onBackPressed());
    }

    /** Episodes past those open ask the unlock listener, which grants a count of further ones. */
    private void next() {
        if (episode >= drama.total) {
            status = "已是最后一集";
        } else if (episode + 1 <= unlocked) {
            episode++;
            status = null;
            played();
        } else if (config == null || config.unlockListener == null) {
            status = "第" + (episode + 1) + "集未解锁";
        } else {
            DJXDrama d = drama;
            config.unlockListener.unlockFlowStart(d, count -> {
                if (d != drama || root == null) return;
                unlocked += count;
                if (config.adListener != null) config.adListener.onDJXAdShow(info(d));
                status = detail != null && detail.hideRewardDialog ? null : "已解锁" + count + "集";
                if (episode + 1 <= unlocked) {
                    episode++;
                    played();
                }
                render();
            });
            return;
        }
        render();
    }

    /** Favouring asks the app's router for a login first. */
    private void favor() {
        if (favored || DJXSdk.router() == null) {
            favored = !favored;
            render();
            return;
        }
        DJXSdk.router().onLogin(new IDJXService.IDJXCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean ok, DJXOthers others) {
                favored = Boolean.TRUE.equals(ok);
                if (root != null) render();
            }

            @Override
            public void onError(DJXError error) {}
        });
    }

    private void played() {
        if (config != null && config.listener != null) config.listener.onDJXVideoPlay(info(drama));
    }

    private Map<String, Object> info(DJXDrama d) {
        Map<String, Object> map = new HashMap<>();
        if (d != null) {
            map.put("drama_id", d.id);
            map.put("title", d.title);
            map.put("index", episode);
        }
        return map;
    }

    private TextView text(String s) {
        TextView t = new TextView(requireContext());
        t.setText(s);
        t.setPadding(24, 16, 24, 16);
        root.addView(t);
        return t;
    }

    private void button(String s, View.OnClickListener click) {
        Button b = new Button(requireContext());
        b.setText(s);
        b.setOnClickListener(click);
        root.addView(b);
    }
}
