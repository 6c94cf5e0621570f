package com.ixnevex.matrixnum.binder.adapter;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * The media home's category tabs: the tabs of PagerNavigator.
 */
public class TopPagerNavigator extends PagerNavigator {
    public TopPagerNavigator(List<String> categoryList, ViewPager viewPager) {
        super(categoryList, viewPager);
    }
}
