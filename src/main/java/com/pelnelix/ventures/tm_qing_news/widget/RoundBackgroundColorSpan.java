package com.pelnelix.ventures.tm_qing_news.widget;

import android.content.Context;

import com.pelnelix.ventures.tm_qing_news.widget.label.TopSpan;

/**
 * The ad tag of a banner title: the label box of TopSpan.
 */
public class RoundBackgroundColorSpan extends TopSpan {

    public RoundBackgroundColorSpan(Context context, int bgColor, int textColor) {
        super(context, bgColor, textColor);
    }
}
