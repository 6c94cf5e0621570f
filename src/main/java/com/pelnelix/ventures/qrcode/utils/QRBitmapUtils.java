/*
 * Loads an image file as a bitmap decoded at reduced size, using a sample size picked so the
 * height comes out near 400 pixels.
 */
package com.pelnelix.ventures.qrcode.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.DecodeHintType;

import java.util.Hashtable;

public class QRBitmapUtils {
    public static Bitmap getQABitmap(String path) {
        Hashtable<DecodeHintType, String> hints = new Hashtable<>();

        hints.put(DecodeHintType.CHARACTER_SET, "utf-8"); //设置二维码内容的编码

        BitmapFactory.Options options = new BitmapFactory.Options();

        // The first pass only fills in outWidth and outHeight, without allocating pixels. The flag
        // is then cleared so the second decode returns a real bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;

        int height = 400;
        // For example, a 3000px tall image gives 7. Images shorter than 400px give 0, which is
        // raised to 1 so they are decoded at full size.
        int be = (int) (options.outHeight / (float) height);

        if (be <= 0) {
            be = 1;
        }

        options.inSampleSize = be; //图片大小压缩

        return BitmapFactory.decodeFile(path, options);
    }
}
