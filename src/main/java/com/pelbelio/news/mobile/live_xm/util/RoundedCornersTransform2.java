/*
 * Glide bitmap transformation that centre-crops an image to the target size and redraws it through
 * a bitmap shader with rounded corners. The corners are either all rounded or only the top two.
 * The radius and corner type define both equality and the cache key, so each combination is cached
 * on its own.
 */
package com.pelbelio.news.mobile.live_xm.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide transformation: centre-crops a picture and rounds all its corners or only the top two.
 */
public class RoundedCornersTransform2 extends BitmapTransformation {

    /**
     * ALL rounds all four corners; TOP rounds the top two and leaves the bottom square.
     */
    public enum CornerType {
        ALL, TOP
    }

    /**
     * Corner radius in pixels of the cropped bitmap, used for both x and y.
     */
    private final int radius;
    private final CornerType cornerType;

    public RoundedCornersTransform2(Context context, int radius, CornerType cornerType) {
        this.radius = radius;
        this.cornerType = cornerType;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping first makes the source exactly outWidth by outHeight, so the rounded rect below
        // covers the whole output.
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        // ARGB_8888 keeps an alpha channel, so the corners outside the rounded rect stay
        // transparent.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader paints the cropped source's own pixels wherever the canvas draws; CLAMP is
        // harmless here because the shapes never pass the bitmap's edges.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        RectF rect = new RectF(0, 0, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);
        // Painting a plain rectangle over the bottom band, one radius high, covers the two rounded
        // bottom corners; with radius 12 on a bitmap 200 high, it fills y from 188 to 200.
        if (cornerType == CornerType.TOP) {
            // square bottom corners: the lower part is drawn without rounding
            canvas.drawRect(0, rect.bottom - radius, rect.right, rect.bottom, paint);
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // Two instances are equal only with the same radius and corner type, which matches
        // hashCode and the disk cache key.
        return o instanceof RoundedCornersTransform2 && ((RoundedCornersTransform2) o).radius == radius
                && ((RoundedCornersTransform2) o).cornerType == cornerType;
    }

    @Override
    public int hashCode() {
        // Hashes the same string that goes into the disk cache key, for example the class name
        // followed by 12 and TOP.
        return (getClass().getName() + radius + cornerType).hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Adding radius and corner type to the key gives each setting its own cached bitmap.
        messageDigest.update((getClass().getName() + radius + cornerType).getBytes(StandardCharsets.UTF_8));
    }
}
