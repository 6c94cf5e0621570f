package com.pelnelix.ventures.tm_qing_news.common;

import android.content.Context;

/**
 * Rounded corners of the given radius in dp.
 */
public class GlideRoundTransform extends RoundTransformation {

    public GlideRoundTransform(Context context, int radiusDp) {
        super(CommonUtils.dip2px(context, radiusDp));
    }
}
