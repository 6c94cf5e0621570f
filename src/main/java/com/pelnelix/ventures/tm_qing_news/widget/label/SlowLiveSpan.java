package com.pelnelix.ventures.tm_qing_news.widget.label;

import android.content.Context;

/**
 * The live state badge before a live room's name: the label box of TopSpan.
 */
public class SlowLiveSpan extends TopSpan {

    public SlowLiveSpan(int bgColor, int textColor, Context context) {
        super(context, bgColor, textColor);
    }
}
