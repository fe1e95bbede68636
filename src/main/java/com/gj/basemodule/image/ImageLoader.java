/*
 * One shared loader that hands URLs to Glide for a plain or a round-cornered image.
 */
package com.gj.basemodule.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void loadImage(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).into(imageView);
    }

    public void loadRoundImage(Context context, ImageView imageView, String url, int radiusPx) {
        // The radius is raised to at least 1 pixel, so 0 or a negative radius becomes 1.
        Glide.with(context).load(url).transform(new RoundedCorners(Math.max(radiusPx, 1))).into(imageView);
    }
}
