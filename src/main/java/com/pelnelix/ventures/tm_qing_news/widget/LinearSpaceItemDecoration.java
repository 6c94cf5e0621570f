package com.pelnelix.ventures.tm_qing_news.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;

/**
 * Space in a horizontal strip: the first item's start space and the space before each other item, in dp.
 */
public class LinearSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int firstSpace;
    private final int space;

    public LinearSpaceItemDecoration(Context context, int firstSpaceDp, int spaceDp) {
        firstSpace = CommonUtils.dip2px(context, firstSpaceDp);
        space = CommonUtils.dip2px(context, spaceDp);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = parent.getChildAdapterPosition(view) == 0 ? firstSpace : space;
    }
}
