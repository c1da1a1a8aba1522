// Stand-in for the drama/story content SDK (not served by any registry): the banner view the reader shows under its pages.
package com.bytedance.sdk.nov.api.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class AbsNovBannerView extends FrameLayout {
    public AbsNovBannerView(Context context, AttributeSet attrs) { super(context, attrs); }

    /** Height the reader gives the banner (wraps its content when 0). */
    public abstract int getRealMeasureHeight();

    public abstract void updateByTheme(int currentThemeColor);
}
