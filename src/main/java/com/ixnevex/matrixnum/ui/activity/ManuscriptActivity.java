/*
 * Presents five tabbed pages keyed by status codes 0, 1, 2, 3 and 10, titled from string resources
 * and shown in a ViewPager under a MagicIndicator tab bar. onCreate builds pagesList, then derives
 * fragmentList from it in the same order. Status 2 gets a ManuscriptPassFragment and every other
 * status a ManuscriptOtherFragment created with that status, after which initIndicatorAndPager
 * wires both lists in. The inner ManuscriptNavigator draws each tab title from pagesList with a
 * short theme-coloured underline, and tapping a title moves the pager to that index.
 */
package com.ixnevex.matrixnum.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixnevex.fc.android.sdk.core.base.BaseActivity;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.ManusPages;
import com.ixnevex.matrixnum.binder.adapter.ViewPagerAdapter;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.ui.ManuscriptOtherFragment;
import com.ixnevex.matrixnum.ui.ManuscriptPassFragment;
import com.ixnevex.matrixnum.utils.UITools;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class ManuscriptActivity extends BaseActivity {

    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    /**
     * Index i of this list is both tab i and page i in fragmentList, so the two lists must be
     * built in the same order.
     */
    private List<ManusPages> pagesList = new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manuscript);
        UITools.initSecondTitleBar(this, findViewById(R.id.frame_head_media));

        ImageView imageMediaBack = findViewById(R.id.image_media_back);
        TextView imageMediaTitle = findViewById(R.id.image_media_title);
        imageMediaTitle.setText(getResources().getString(R.string.matrix_like_mine_push_gaojian));
        UITools.setImageColor(imageMediaBack);
        UITools.setTitleColor(imageMediaTitle);
        imageMediaBack.setOnClickListener(view -> finish());
        magicIndicator = findViewById(R.id.magic_manuscript);
        viewPager = findViewById(R.id.viewPager_manuscript);

        pagesList.add(new ManusPages(0, getResources().getString(R.string.matrix_like_mine_all_gaojian)));
        pagesList.add(new ManusPages(1, getResources().getString(R.string.matrix_like_wait_check)));
        pagesList.add(new ManusPages(2, getResources().getString(R.string.matrix_like_mine_passed)));
        pagesList.add(new ManusPages(3, getResources().getString(R.string.matrix_like_not_pass)));
        // Status codes are not contiguous (10 sits in the fifth slot), so a status value can never
        // be used as a tab index.
        pagesList.add(new ManusPages(10, getResources().getString(R.string.matrix_like_manuscript_draft)));

        for (ManusPages page : pagesList) {
            // Only status 2 has its own fragment class; every other status shares one class that
            // is told its status when created.
            if (page.status == 2) {
                fragmentList.add(new ManuscriptPassFragment());
            } else {
                fragmentList.add(ManuscriptOtherFragment.newInstance(page.status));
            }
        }
        initIndicatorAndPager();
    }

    private void initIndicatorAndPager() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setSkimOver(true);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new ManuscriptNavigator(pagesList, this));
        // When called from onCreate on a freshly inflated pager no adapter is set yet, so the else
        // branch creates one; the first branch reuses an existing ViewPagerAdapter by swapping in
        // the new fragment list instead of attaching a second adapter.
        if (viewPager.getAdapter() instanceof ViewPagerAdapter) {
            ViewPagerAdapter viewPAgerAdapter = (ViewPagerAdapter) (viewPager.getAdapter());
            viewPAgerAdapter.resetData(fragmentList);
            viewPager.setCurrentItem(0);
        } else {
            ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), ManuscriptActivity.this, fragmentList);
            // A limit of 8 covers all five pages, so none of them is destroyed while the user
            // moves between tabs.
            viewPager.setOffscreenPageLimit(8);
            viewPager.setAdapter(viewPagerAdapter);
            viewPager.setCurrentItem(0);
        }
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * Declared as an inner class so its title click listeners can reach the activity's viewPager.
     */
    private class ManuscriptNavigator extends CommonNavigatorAdapter {
        private List<ManusPages> categoryList;
        private Context context;
        private int themeColor;

        public ManuscriptNavigator(List<ManusPages> categoryList, Context context) {
            this.categoryList = categoryList;
            this.context = context;
            // The theme colour is read once here and reused for every title and for the indicator.
            themeColor = ServerConfig.getThemeColor(context);
        }

        @Override
        public int getCount() {
            // A null list yields zero tabs instead of throwing.
            return categoryList == null ? 0 : categoryList.size();
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            ColorTransitionPagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
            // ColorTransitionPagerTitleView blends from this grey to the selected colour as the
            // pager scrolls toward the tab.
            simplePagerTitleView.setNormalColor(Color.parseColor("#909090"));
            simplePagerTitleView.setTextSize(15);
            simplePagerTitleView.setSelectedColor(themeColor);
            simplePagerTitleView.setText(categoryList.get(index).name);
            // Each listener captures its own final index, so every title jumps to its own page.
            simplePagerTitleView.setOnClickListener(v -> viewPager.setCurrentItem(index));
            return simplePagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
            // MODE_EXACTLY gives the underline a fixed width of 20 dp, independent of title text
            // width; it is 2 dp tall with 4 dp rounded corners, all converted to pixels with
            // dip2px.
            linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
            linePagerIndicator.setLineWidth(UITools.dip2px(context, 20));
            linePagerIndicator.setLineHeight(UITools.dip2px(context, 2));
            linePagerIndicator.setRoundRadius(UITools.dip2px(context, 4));
            linePagerIndicator.setColors(themeColor);
            return linePagerIndicator;
        }
    }
}
