package com.ixnevex.matrixnum.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Pictures read for upload.
 */
public class BitMapUtils {
    /** the picture at path, scaled down so that neither side passes 1280 pixels */
    public static Bitmap getimage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / sample > 1280 || options.outHeight / sample > 1280) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
