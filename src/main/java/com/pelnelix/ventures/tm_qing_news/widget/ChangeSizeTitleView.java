/*
 * Makes a tab title 15dp when deselected and 18dp when selected. Each size change comes after the
 * super call, so the parent's colour change and the size change both apply.
 */
package com.pelnelix.ventures.tm_qing_news.widget;

import android.content.Context;
import android.util.TypedValue;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * A channel tab that stands out when selected: larger (18dp against 15dp).
 */
public class ChangeSizeTitleView extends ColorTransitionPagerTitleView {

    public ChangeSizeTitleView(Context context) {
        super(context);
        // The size is set here so an unselected tab already starts at 15dp.
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
    }
}
