// Stand-in for the drama/story content SDK (not served by any registry): options of the drama detail widget.
package com.bytedance.sdk.djx.params;

import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXDramaDetailConfig;

public class DJXWidgetDramaDetailParams {
    public enum DJXDramaEnterFrom {
        DEFAULT
    }

    public final DJXDramaDetailConfig detailConfig;
    public DJXDrama drama;
    public DJXDramaEnterFrom enterFrom = DJXDramaEnterFrom.DEFAULT;
    public boolean hideLikeButton, hideFavorButton, hideRewardDialog, hideBack;

    private DJXWidgetDramaDetailParams(DJXDramaDetailConfig detailConfig) { this.detailConfig = detailConfig; }

    public static DJXWidgetDramaDetailParams obtain(DJXDramaDetailConfig detailConfig) {
        return new DJXWidgetDramaDetailParams(detailConfig);
    }

    public DJXWidgetDramaDetailParams drama(DJXDrama drama) { this.drama = drama; return this; }
    public DJXWidgetDramaDetailParams enterFrom(DJXDramaEnterFrom from) { enterFrom = from; return this; }
    public DJXWidgetDramaDetailParams hideLikeButton(boolean hide) { hideLikeButton = hide; return this; }
    public DJXWidgetDramaDetailParams hideFavorButton(boolean hide) { hideFavorButton = hide; return this; }
    public DJXWidgetDramaDetailParams hideRewardDialog(boolean hide) { hideRewardDialog = hide; return this; }
    public DJXWidgetDramaDetailParams hideBack(boolean hide) { hideBack = hide; return this; }
}
