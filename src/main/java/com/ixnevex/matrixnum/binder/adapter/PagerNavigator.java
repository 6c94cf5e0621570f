/*
 * Supplies the tab titles and underline indicator for a MagicIndicator CommonNavigator linked to a
 * ViewPager. There is one title per category string, drawn grey and changing to the theme colour
 * when selected. Tapping a title switches the pager to that page. The theme colour is read once in
 * the constructor and used for both the titles and the indicator.
 */
package com.ixnevex.matrixnum.binder.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.ixnevex.fc.android.sdk.core.config.Config;
import com.ixnevex.matrixnum.utils.UITools;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class PagerNavigator extends CommonNavigatorAdapter {
    private List<String> categoryList;
    private ViewPager viewPager;
    private final int themeColor;

    public PagerNavigator(List<String> categoryList, ViewPager viewPager) {
        this.categoryList = categoryList;
        this.viewPager = viewPager;
        themeColor = Config.getInstance().getThemeColor();
    }

    @Override
    public int getCount() {
        // A null list counts as zero tabs, so the navigator asks for no title views.
        return categoryList == null ? 0 : categoryList.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
        colorTransitionPagerTitleView.setNormalColor(Color.rgb(90,90,90));
        colorTransitionPagerTitleView.setTextSize(16);
        colorTransitionPagerTitleView.setSelectedColor(themeColor);
        colorTransitionPagerTitleView.setText(categoryList.get(index));
        // index is the tab position, and it is also used as the ViewPager page, so categories must
        // be in the same order as the pager's pages.
        colorTransitionPagerTitleView.setOnClickListener(view -> viewPager.setCurrentItem(index));
        return colorTransitionPagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // MODE_EXACTLY keeps the line at the fixed 20dp width set below, whatever the title's
        // width. The line is 2dp high with a 4dp corner radius.
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        indicator.setLineWidth(UITools.dip2px(context, 20));
        indicator.setLineHeight(UITools.dip2px(context, 2));
        indicator.setRoundRadius(UITools.dip2px(context, 4));
        indicator.setColors(themeColor);
        return indicator;
    }
}
