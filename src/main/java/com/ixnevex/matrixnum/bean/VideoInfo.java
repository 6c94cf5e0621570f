package com.ixnevex.matrixnum.bean;

import android.graphics.Bitmap;

/**
 * A video's first frame and its size, as text for the upload form.
 */
public class VideoInfo {

    private Bitmap bitmap;
    private String width;
    private String height;

    public VideoInfo(Bitmap bitmap, String width, String height) {
        this.bitmap = bitmap;
        this.width = width;
        this.height = height;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }
}
