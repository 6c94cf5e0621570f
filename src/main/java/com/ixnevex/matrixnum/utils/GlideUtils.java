/*
 * Wraps three Glide loads of a URL into an ImageView that differ only in their transformation:
 * circle crop, center crop with rounded corners, or none.
 */
package com.ixnevex.matrixnum.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Image loading: round, with rounded corners, or plain.
 */
public class GlideUtils {
    public static void loadCircleImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    public static void loadCornerImage(Context context, String url, ImageView imageView) {
        // CenterCrop runs before RoundedCorners, so the corners are rounded on the cropped image
        // that fills the view; the 4 dp radius becomes pixels for this screen.
        Glide.with(context).load(url).transform(new CenterCrop(), new RoundedCorners(UITools.dip2px(context, 4))).into(imageView);
    }

    public static void nornalImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }
}
