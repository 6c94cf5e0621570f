package com.pelnelix.ventures.tm_qing_news.common;

import android.view.View;

/**
 * The type badge of an item in the theme colour.
 */
public class TagHelper {

    public static void setBackGround(View view) {
        CommonUtils.setViewBgDrawableColor(view);
    }
}
