// Stand-in for the Sigmob common library's Dips (not served by any registry here): screen width in dp.
package com.czhj.sdk.common.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public final class Dips {
    private Dips() {}

    public static int screenWidthAsIntDips(Context context) {
        if (context == null) {
            return 0;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return Math.round(dm.widthPixels / dm.density);
    }
}
