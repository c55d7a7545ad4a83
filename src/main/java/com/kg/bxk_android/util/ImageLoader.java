/*
 * Loads remote images into ImageViews through Glide with centre cropping and full disk caching,
 * either with loading and error drawables or through ImageTransform.
 */
package com.kg.bxk_android.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.kg.image.transform.ImageTransform;
import com.kg.bxk_android.R;

/**
 * 图片加载库配置
 */

public class ImageLoader {

    public static void loadImage(Context context, ImageView imageView, String url) {
        // A null ImageView throws IllegalArgumentException before Glide is called.
        if (imageView == null) throw new IllegalArgumentException("argument error");
        Glide.with(context).load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .placeholder(R.drawable.img_loading)
                .error(R.drawable.img_load_error)
                .crossFade()
                .into(imageView);
    }

    public static void loadImageTransformed(Context context, ImageView imageView, String url) {
        if (imageView == null) throw new IllegalArgumentException("argument error");
        // DiskCacheStrategy.ALL caches both the downloaded source and the transformed result.
        Glide.with(context).load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .bitmapTransform(new ImageTransform(context))
                .into(imageView);
    }

}
