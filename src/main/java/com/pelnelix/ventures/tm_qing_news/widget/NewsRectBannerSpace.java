/*
 * Adds a 1dp gap below every row of a list, including the last.
 */
package com.pelnelix.ventures.tm_qing_news.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;

/**
 * A thin gap between the rows of a news list.
 */
public class NewsRectBannerSpace extends RecyclerView.ItemDecoration {

    private final int space;

    public NewsRectBannerSpace(Context context) {
        space = CommonUtils.dip2px(context, 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom offset is set, so the left, right and top offsets stay 0.
        outRect.bottom = space;
    }
}
