// Stand-in for the drama/story content SDK (not served by any registry): the story home widget: every story (stub/stories); a tap opens the reader with the home's reader config.
package com.bytedance.sdk.nov.api;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.bytedance.sdk.djx.IDJXWidget;
import com.bytedance.sdk.djx.core.StubNet;
import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.djx.model.DJXOthers;
import com.bytedance.sdk.nov.api.model.NovStory;
import com.bytedance.sdk.nov.api.params.NovWidgetHomeParams;
import com.bytedance.sdk.nov.api.params.NovWidgetReaderParams;
import java.util.List;

public class NovStoryHomeFragment extends Fragment implements IDJXWidget {
    private NovWidgetHomeParams params;
    private ScrollView scroll;
    private LinearLayout list;

    static NovStoryHomeFragment create(NovWidgetHomeParams params) {
        NovStoryHomeFragment f = new NovStoryHomeFragment();
        f.params = params;
        return f;
    }

    @Override
    public Fragment getFragment() { return this; }

    @Override
    public void scrollToTop() { if (scroll != null) scroll.scrollTo(0, 0); }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        scroll = new ScrollView(requireContext());
        list = new LinearLayout(requireContext());
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        StubNet.get("stub/stories", NovSdk.STORIES, new INovCallback<List<NovStory>>() {
            @Override
            public void onSuccess(List<NovStory> data, DJXOthers others) {
                if (list == null || data == null) return;
                for (NovStory s : data) {
                    row(s.title + "  " + s.author + "  " + s.total + "章\n" + s.desc).setOnClickListener(v ->
                            NovReaderActivity.start(requireActivity(), new NovWidgetReaderParams(s, params.config)));
                }
            }

            @Override
            public void onError(DJXError error) { if (list != null) row("加载失败：" + error.msg); }
        });
        return scroll;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        scroll = null;
        list = null;
    }

    private TextView row(String s) {
        TextView t = new TextView(requireContext());
        t.setText(s);
        t.setPadding(24, 16, 24, 16);
        list.addView(t);
        return t;
    }
}
