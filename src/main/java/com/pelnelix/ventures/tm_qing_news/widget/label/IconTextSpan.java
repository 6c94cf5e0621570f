package com.pelnelix.ventures.tm_qing_news.widget.label;

import android.content.Context;
import android.graphics.Color;

/**
 * The top mark before a title: its text white in a box of the given colour (TopSpan).
 */
public class IconTextSpan extends TopSpan {

    public IconTextSpan(Context context, int bgColor, String text) {
        super(context, bgColor, Color.WHITE);
    }
}
