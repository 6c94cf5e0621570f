/*
 * Makes a tab title bold while it is selected and normal otherwise. Each style change follows the
 * parent's selection handling.
 */
package com.pelnelix.ventures.tm_qing_news.widget;

import android.content.Context;
import android.graphics.Typeface;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * A channel tab of the first-letter style: bold when selected.
 */
public class QinghaiPagerTitleView extends ColorTransitionPagerTitleView {

    public QinghaiPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        setTypeface(getTypeface(), Typeface.BOLD);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        // Typeface.create with NORMAL builds a non-bold face from the current one. Passing NORMAL
        // to setTypeface alone would not take the bold away.
        setTypeface(Typeface.create(getTypeface(), Typeface.NORMAL));
    }
}
