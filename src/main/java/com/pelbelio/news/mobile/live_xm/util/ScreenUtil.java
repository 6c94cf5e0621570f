/*
 * Returns the screen height in pixels from the display metrics of the context's resources.
 */
package com.pelbelio.news.mobile.live_xm.util;

import android.content.Context;

public class ScreenUtil {

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
