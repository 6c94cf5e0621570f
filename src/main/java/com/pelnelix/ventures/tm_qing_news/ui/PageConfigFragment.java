/*
 * Builds a tabbed news page from a JSON list of page configs passed in the fragment arguments.
 * Each entry with a non-empty androidSrc becomes a child fragment, created by class name and given
 * its plate id, and the entry's plateName becomes its tab title. onViewCreated looks up the
 * indicator and pager views, initializes the news module and reads the theme color before parsing
 * the arguments, because PagerNavigator uses that color for selected titles and for the indicator
 * line. The ViewPager's page-change callbacks are forwarded to the MagicIndicator so the tab strip
 * follows swipes.
 */
package com.pelnelix.ventures.tm_qing_news.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnevex.fc.android.sdk.core.base.BaseFragment;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.adapter.TMNewsPageAdapter;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.NewsUtils;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.PageConfig;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class PageConfigFragment extends BaseFragment {

    private ViewPager mViewPager;
    private MagicIndicator magicIndicator;
    /**
     * Child pages in tab order. Entry i here belongs to title i in the list handed to
     * initIndicatorAndPager, and the pager adapter reads this same list.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private int themeColor;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tm_qing_news_page_config, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        magicIndicator = view.findViewById(R.id.magic_indicator);
        mViewPager = view.findViewById(R.id.news_view_pager);
        NewsUtils.initModule(getContext());
        themeColor = ServerConfig.getThemeColor(view.getContext());
        getAndArguments();
    }

    private void getAndArguments() {
        // Clearing first means a recreated view starts from an empty list rather than appending a
        // second copy of every page.
        fragments.clear();
        Bundle arguments = getArguments();
        if (arguments != null) {
            String jsonParameter = arguments.getString("json_parameter");
            // The anonymous TypeToken subclass captures the generic type List<PageConfig>, so Gson
            // builds PageConfig elements instead of generic maps.
            Type listType = new TypeToken<List<PageConfig>>() {
            }.getType();
            List<PageConfig> list = new Gson().fromJson(jsonParameter, listType);
            if (list.size() > 0) {
                List<String> list2 = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    // Entries with an empty androidSrc get neither a tab nor a page. Titles and
                    // fragments are both added only inside this branch, which keeps the two lists
                    // the same length. For example, three entries whose middle one has no
                    // androidSrc give two tabs.
                    if (!TextUtils.isEmpty(list.get(i).androidSrc)) {
                        list2.add(list.get(i).plateName);
                        // Fragment.instantiate creates the page by reflection from the class name,
                        // so androidSrc must name a Fragment class with a public no-argument
                        // constructor.
                        Fragment fragment = Fragment.instantiate(getContext(), list.get(i).androidSrc);
                        Bundle bundle = new Bundle();
                        bundle.putInt("plate_id", list.get(i).plateId);
                        fragment.setArguments(bundle);
                        fragments.add(fragment);
                        // This runs after every accepted entry, so the navigator and adapter are
                        // rebuilt each time from the lists built so far. The call after the last
                        // accepted entry leaves them covering every tab. If no entry is accepted,
                        // it never runs and the pager gets no adapter.
                        initIndicatorAndPager(list2);
                    }
                }
            }
        }
    }

    private void initIndicatorAndPager(List<String> categoryList) {
        PagerNavigator pagerNavigator = new PagerNavigator(categoryList);
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setSkimOver(true);
        commonNavigator.setAdapter(pagerNavigator);
        TMNewsPageAdapter tmNewsPageAdapter = new TMNewsPageAdapter(getContext(), getChildFragmentManager(), fragments);
        // Keeps up to 8 pages on each side of the current one attached, so switching between
        // nearby tabs does not recreate them.
        mViewPager.setOffscreenPageLimit(8);
        mViewPager.setAdapter(tmNewsPageAdapter);
        magicIndicator.setNavigator(commonNavigator);
        // Page 0 is selected and the indicator is told directly, because the listener that would
        // forward this selection is only added below.
        mViewPager.setCurrentItem(0);
        magicIndicator.onPageSelected(0);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
    }

    /**
     * Supplies the tab titles and the underline indicator to CommonNavigator, using the outer
     * fragment's themeColor and pager.
     */
    private class PagerNavigator extends CommonNavigatorAdapter {
        private List<String> categoryList;

        PagerNavigator(List<String> categoryList) {
            this.categoryList = categoryList;
        }

        @Override
        public int getCount() {
            // A null title list gives zero tabs.
            return categoryList == null ? 0 : categoryList.size();
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
            colorTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            colorTransitionPagerTitleView.setNormalColor(Color.rgb(90, 90, 90));
            colorTransitionPagerTitleView.setSelectedColor(themeColor);
            colorTransitionPagerTitleView.setText(categoryList.get(index));
            // A tap selects the page at the same index, which is correct because titles and
            // fragments were added in step.
            colorTransitionPagerTitleView.setOnClickListener(v -> mViewPager.setCurrentItem(index));
            return colorTransitionPagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
            // MODE_EXACTLY draws the line at the fixed 20dp width set below, whatever the title's
            // width.
            linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
            linePagerIndicator.setLineWidth(CommonUtils.dip2px(context, 20));
            linePagerIndicator.setLineHeight(CommonUtils.dip2px(context, 2));
            linePagerIndicator.setRoundRadius(CommonUtils.dip2px(context, 4));
            linePagerIndicator.setColors(themeColor);
            return linePagerIndicator;
        }
    }
}
