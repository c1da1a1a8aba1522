package com.meldemex.redapplebook.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.meldemex.redapplebook.R;

/**
 * Image loading through Glide.
 */
public class GlideUtil {

    /** Loads url into imageView, centred inside it; the placeholder shows while loading and on error. */
    public static void loadImgCenterInside(Context context, ImageView imageView, String url) {
        Glide.with(context)
                .load(url)
                .centerInside()
                .placeholder(R.mipmap.ic_placeholder)
                .error(R.mipmap.ic_placeholder)
                .into(imageView);
    }
}
