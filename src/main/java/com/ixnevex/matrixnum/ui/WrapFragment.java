/*
 * Shows three fixed pages (AttentionFragment, MatrixFragment and AreaMapFragment) in a ViewPager
 * under a matching three-title tab strip. onViewCreated reads the theme color before installing
 * TabAdapter, whose title views use it as their clip color. It then installs both adapters and
 * binds the indicator to the pager so swipes and tab taps stay in sync. Titles and page classes
 * are paired only by their list order.
 */
package com.ixnevex.matrixnum.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixnevex.fc.android.sdk.core.base.BaseFragment;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.utils.UITools;
import com.ixnevex.matrixnum.view.ClipPagerTitleView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class WrapFragment extends BaseFragment {

    private ViewPager mViewPager;
    private MagicIndicator mMagicIndicator;

    private int mThemeColor;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.matrix_fragment_wrap, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context context = view.getContext();
        mThemeColor = ServerConfig.getThemeColor(view.getContext());
        mMagicIndicator = view.findViewById(R.id.indicator);
        mViewPager = view.findViewById(R.id.view_pager);
        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdapter(new TabAdapter());
        commonNavigator.setAdjustMode(true);
        mMagicIndicator.setNavigator(commonNavigator);
        // The child fragment manager ties the page fragments to this fragment's lifecycle rather
        // than to the activity's.
        mViewPager.setAdapter(new WrapAdapter(getChildFragmentManager()));
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
    }


    private static class WrapAdapter extends FragmentPagerAdapter {

        /**
         * Order must match mTitles in TabAdapter, since tab index and page index are the same
         * number.
         */
        private List<Class<? extends Fragment>> clazzs = new ArrayList<>();

        WrapAdapter(FragmentManager fm) {
            super(fm);
            clazzs.add(AttentionFragment.class);
            clazzs.add(MatrixFragment.class);
            clazzs.add(AreaMapFragment.class);
        }

        @Override
        public Fragment getItem(int position) {
            Class<? extends Fragment> clazz = clazzs.get(position);
            Fragment fragment = null;
            try {
                // Needs a public no-argument constructor; if creation throws, the error is printed
                // and null is returned for that page.
                fragment = clazz.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return clazzs.size();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes the ViewPager treat every page as removed whenever
            // notifyDataSetChanged runs, so it instantiates the pages again.
            return POSITION_NONE;
        }
    }


    private class TabAdapter extends CommonNavigatorAdapter {

        /**
         * Titles are read from resources when the adapter is constructed, which happens in
         * onViewCreated while the fragment is attached.
         */
        private String[] mTitles = {getResources().getString(R.string.matrix_like_my_attent), getResources().getString(R.string.matrix_like_wrap_hot),
                getResources().getString(R.string.matrix_like_wrap_map)};
        private int mUnSelectedColor = Color.parseColor("#CDCDCD");

        @Override
        public int getCount() {
            return mTitles.length;
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            ClipPagerTitleView clipPagerTitleView = new ClipPagerTitleView(context);
            clipPagerTitleView.setText(mTitles[index]);
            clipPagerTitleView.setTextColor(mUnSelectedColor);
            clipPagerTitleView.setClipColor(mThemeColor);
            // Tapping a title selects the page with the same index.
            clipPagerTitleView.setOnClickListener(v -> mViewPager.setCurrentItem(index));
            return clipPagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            int navigatorHeight = UITools.dip2px(context, 40);
            int borderWidth = UITools.dip2px(context, 4);
            // The line fills the 40dp bar minus a 4dp border above and below: 40 - 2 × 4 = 32dp.
            // At density 2 that is 80 - 16 = 64px.
            int lineHeight = navigatorHeight - 2 * borderWidth;
            indicator.setLineHeight(lineHeight);
            int roundRadius = UITools.dip2px(context, 6);
            indicator.setRoundRadius(roundRadius);
            // Offsetting by the border width on both axes insets the white rounded pill from the
            // edges of the tab.
            indicator.setYOffset(borderWidth);
            indicator.setXOffset(borderWidth);
            indicator.setColors(Color.WHITE);
            return indicator;
        }
    }
}
