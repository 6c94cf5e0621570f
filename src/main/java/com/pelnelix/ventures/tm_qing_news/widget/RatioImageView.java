package com.pelnelix.ventures.tm_qing_news.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The search rows' picture: the fc SDK's image view that keeps its width/height ratio.
 */
public class RatioImageView extends com.ixnevex.fc.android.sdk.core.RatioImageView {

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
