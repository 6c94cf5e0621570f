package com.bralabex.sdk;

import android.content.Context;
import android.util.DisplayMetrics;

public class Util {

    /**
     * Converts dp to pixels at the display's density, e.g. 44 dp gives 132 px at 480 dpi.
     */
    public static float convertDpToPixel(float dp, Context context) {
        return dp * ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }
}
