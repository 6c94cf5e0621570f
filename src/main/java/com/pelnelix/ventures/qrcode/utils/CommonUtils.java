package com.pelnelix.ventures.qrcode.utils;

import android.content.Context;

public class CommonUtils {

    /**
     * The system's status bar height in pixels, 0 when the system names none.
     */
    public static float getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
