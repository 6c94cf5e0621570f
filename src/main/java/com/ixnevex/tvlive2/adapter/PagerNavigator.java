/*
 * Supplies a MagicIndicator tab strip with one text title per category and a rounded line under
 * the selected tab. Tapping a title moves the paired ViewPager to that title's index. The theme
 * color is read once in the constructor and used for both the selected title and the indicator. A
 * theme change therefore needs a new adapter.
 */
package com.ixnevex.tvlive2.adapter;

import android.content.Context;
import android.graphics.Color;

import androidx.viewpager.widget.ViewPager;

import com.ixnevex.tvlive2.ServerConfig;
import com.ixnevex.tvlive2.utils.UITools;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class PagerNavigator extends CommonNavigatorAdapter {
    /**
     * Held by reference, not copied, so the count follows the caller's list. A null list counts as
     * no tabs.
     */
    private List<String> categoryList;
    private ViewPager viewPager;
    /**
     * Indicator thickness in dp, converted to pixels in getIndicator.
     */
    private int indicatorHeight;
    private final int themeColor;

    public PagerNavigator(List<String> categoryList, ViewPager viewPager, int indicatorHeight) {
        this.categoryList = categoryList;
        this.viewPager = viewPager;
        this.indicatorHeight = indicatorHeight;
        themeColor = ServerConfig.getThemeColor();
    }

    @Override
    public int getCount() {
        return categoryList == null ? 0 : categoryList.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int index) {
        ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
        // Unselected titles use a fixed dark grey and the selected one uses themeColor; the view
        // handles the change between the two.
        colorTransitionPagerTitleView.setNormalColor(Color.rgb(90,90,90));
        colorTransitionPagerTitleView.setTextSize(16);
        colorTransitionPagerTitleView.setSelectedColor(themeColor);
        colorTransitionPagerTitleView.setText(categoryList.get(index));
        // The lambda captures index, so each title selects its own page.
        colorTransitionPagerTitleView.setOnClickListener(view -> viewPager.setCurrentItem(index));
        return colorTransitionPagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
        // MODE_EXACTLY draws the fixed 48dp line width instead of matching the title's width.
        linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        linePagerIndicator.setLineWidth(UITools.dip2px(context,48));
        linePagerIndicator.setLineHeight(UITools.dip2px(context,indicatorHeight));
        linePagerIndicator.setRoundRadius(UITools.dip2px(context,4));
        linePagerIndicator.setColors(themeColor);
        return linePagerIndicator;
    }
}
