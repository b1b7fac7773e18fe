/*
 * Thin Glide wrappers that load a URL or drawable resource into an ImageView. Each call starts a
 * new Glide request for the given context, with an optional placeholder, error image or crop
 * transform.
 */
package com.network.imageload;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * 图片加载(Glide)
 */
public class ImageLoader {

    public static void loadNetImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadNetImage(Context context, String url, int placeholder, ImageView imageView) {
        // The single drawable serves as both the placeholder and the error image.
        loadNetImage(context, url, placeholder, placeholder, imageView);
    }

    public static void loadNetImage(Context context, String url, int placeholder, int error, ImageView imageView) {
        Glide.with(context).load(url).apply(new RequestOptions().placeholder(placeholder).error(error)).into(imageView);
    }

    public static void loadResourceImage(Context context, int resId, int placeholder, int error, ImageView imageView) {
        Glide.with(context).load(resId).apply(new RequestOptions().placeholder(placeholder).error(error)).into(imageView);
    }

    /** 圆角网络图, radius单位px */
    public static void loadRadiusResourceImage(Context context, String url, int placeholder, ImageView imageView, int radius) {
        // CenterCrop runs before RoundedCorners so the corners are cut on the already view-filling
        // image; the placeholder also serves as the error image.
        Glide.with(context).load(url).apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(radius))
                .placeholder(placeholder).error(placeholder)).into(imageView);
    }

    /** 圆形(gif)资源图 */
    public static void loadResourceCircleGifImage(Context context, int resId, ImageView imageView) {
        Glide.with(context).load(resId).apply(RequestOptions.circleCropTransform()).into(imageView);
    }
}
