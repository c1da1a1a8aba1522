// Stand-in for the drama/story content SDK (not served by any registry): a screen part the app puts in its own container.
package com.bytedance.sdk.djx;

import androidx.fragment.app.Fragment;

public interface IDJXWidget {
    Fragment getFragment();

    void scrollToTop();
}
