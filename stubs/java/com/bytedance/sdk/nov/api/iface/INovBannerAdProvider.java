// Stand-in for the drama/story content SDK (not served by any registry): gives the reader its banner view.
package com.bytedance.sdk.nov.api.iface;

import com.bytedance.sdk.nov.api.widget.AbsNovBannerView;

public interface INovBannerAdProvider {
    AbsNovBannerView getView();
}
