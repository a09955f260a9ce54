package com.pelvelio.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelvelio.R;

/**
 * Loads an image from a URL into an ImageView with Glide, showing a placeholder until it is
 * loaded.
 */
public class Glidewrapper {

    /**
     * Uses the product placeholder no_product_image.
     */
    public static void loadImage(Context context, String url, ImageView imageView) {
        loadImage(context, url, imageView, R.drawable.no_product_image);
    }

    public static void loadImage(Context context, String url, ImageView imageView, int placeholder) {
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(placeholder))
                .into(imageView);
    }
}
