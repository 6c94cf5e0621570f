/*
 * Shows a banner carousel above a tabbed pager of news categories, both fetched for one plate id.
 * onViewCreated settles the plate id from the arguments, the JSON parameter or the bottom config,
 * then fires the banner and category requests. Their results come back on the main thread and feed
 * setBanner and loadCategory, which in turn builds the tab strip and pager. Subscriptions are
 * collected in disposables and cleared in onDestroyView, which also detaches the listener that
 * onResume adds to an enclosing ViewPager. Videos are released whenever the inner or outer pager
 * selects a page.
 */
package com.pelnelix.ventures.tm_qing_news.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.bravanex.android.banner.Banner;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.ixnevex.fc.android.sdk.core.base.BaseFragment;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.adapter.BannerLiveAdapter;
import com.pelnelix.ventures.tm_qing_news.adapter.TMNewsMainAdapter;
import com.pelnelix.ventures.tm_qing_news.callback.TMNewsMainCallback;
import com.pelnelix.ventures.tm_qing_news.common.CategoryHelper;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.Disposables;
import com.pelnelix.ventures.tm_qing_news.common.NewsUtils;
import com.pelnelix.ventures.tm_qing_news.common.UIUtils;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.navigator.DotNavigator;
import com.pelnelix.ventures.tm_qing_news.network.Api;
import com.pelnelix.ventures.tm_qing_news.pojo.BottomConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.PCategory;
import com.pelnelix.ventures.tm_qing_news.pojo.Plates;
import com.pelnelix.ventures.tm_qing_news.pojo.ServiceConfigResp;
import com.pelnelix.ventures.tm_qing_news.web.FragmentBackHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Iterator;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import org.greenrobot.eventbus.EventBus;

public class BannerSubMainFragment extends BaseFragment implements TMNewsMainCallback {

    private MagicIndicator magicIndicator;
    private ViewPager mViewPager;
    /**
     * Zero means no plate id has been resolved yet, which triggers the fallbacks in onViewCreated.
     */
    private int plateId;
    private String parameter;
    /**
     * Null until the category request succeeds; refreshTitle reads its list.
     */
    private PagerNavigator pagerNavigator;
    private Banner mBanner;
    private BannerLiveAdapter adapter;
    /**
     * Stays null when the plate uses banner style 3, so the dot updates in setBanner are skipped.
     */
    private DotNavigator navigator;
    private int themeColor;
    private MagicIndicator bannerIndicator;
    private Disposables disposables = new Disposables();
    /**
     * Stays 0 unless the JSON parameter carries a build type; it is sent with the category
     * request.
     */
    private int buildType;
    /**
     * Set once the parent pager listener is attached, so repeated resumes add it only once; reset
     * when the view is destroyed.
     */
    private boolean mHasAdd;
    private ViewPager mParentPager;
    private ViewPager.OnPageChangeListener mParentListener;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tm_qing_news_fragment_banner_sub_main, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        magicIndicator = view.findViewById(R.id.magic_indicator);
        mViewPager = view.findViewById(R.id.news_view_pager);
        mBanner = view.findViewById(R.id.banner);
        bannerIndicator = view.findViewById(R.id.banner_indicator);
        themeColor = ServerConfig.getThemeColor(view.getContext());
        NewsUtils.initModule(getContext());

        Bundle bundle = getArguments();
        if (bundle != null) {
            // getInt returns 0 when the key is absent, which leaves the fallbacks below active.
            plateId = bundle.getInt("plate_id");
            parameter = bundle.getString("json_parameter");
        }
        BottomConfig bottomConfig = ServerConfig.getBottomConfig(view.getContext());
        // Precedence: a nonzero plate_id argument wins, then the JSON parameter, then plateId3
        // from the bottom config; the bottom config is only used when the parameter is empty.
        if(plateId == 0) {
            if (!TextUtils.isEmpty(parameter)) {
                try {
                    Gson gson = new Gson();
                    ServiceConfigResp serviceConfig = gson.fromJson(parameter, ServiceConfigResp.class);
                    if (serviceConfig != null) {
                        // A plantId of "12" yields plate 12; a non-numeric value throws into the
                        // catch and leaves plateId at 0. plateId is assigned before buildType is
                        // parsed, so a bad build type still keeps the plate.
                        plateId = Integer.parseInt(serviceConfig.plantId);
                        if (serviceConfig.buildType != null) {
                            buildType = Integer.parseInt(serviceConfig.buildType);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if(bottomConfig != null && !TextUtils.isEmpty(bottomConfig.plateId3)) {
                try {
                    plateId = Integer.parseInt(bottomConfig.plateId3);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
        // Both requests read plateId and buildType, so they must run after the resolution above;
        // they run in parallel and may finish in either order.
        loadBanner();
        loadData();
    }

    private void loadData() {
        Disposable disposable = Api.getInstance().service.getCategoryByPlateId(ServerConfig.getUserId(getContext()), plateId, buildType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    // An empty category list leaves the tab strip and pager without an adapter;
                    // errors are only printed.
                    if (resp != null && !resp.categoryList.isEmpty()) {
                        loadCategory(resp.categoryList);
                    }
                }, Throwable::printStackTrace);
        disposables.add(disposable);

    }

    private void loadBanner() {
        Disposable disposable = Api.getInstance().service.getIndexListV2(plateId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(plates -> {
                    // Only the first plate in the response drives the banner; an empty or missing
                    // list leaves the banner unset.
                    if (plates.plateList != null && !plates.plateList.isEmpty()) {
                        setBanner(plates.plateList.get(0));
                    }
                }, Throwable::printStackTrace);
        disposables.add(disposable);
    }

    private void setBanner(Plates.Plate plate) {
        // Padding of 16dp with clipToPadding off lets the neighbouring pages show at both edges,
        // separated by an 8dp margin.
        mBanner.setCyclicEnable(true);
        mBanner.setAutoInterval(5000L);
        mBanner.setScrollDurationFactor(8.0);
        mBanner.setOffscreenPageLimit(10);
        mBanner.setClipToPadding(false);
        mBanner.setPadding(CommonUtils.dip2px(getContext(), 16f), 0, CommonUtils.dip2px(getContext(), 16f), 0);
        mBanner.setPageMargin(CommonUtils.dip2px(getContext(), 8f));
        adapter = new BannerLiveAdapter(getContext(), 5);
        mBanner.setAdapter(adapter);

        // Style 3 means no dot indicator; style 2 selects the rounded-rectangle dot for the
        // current page.
        if (plate.bannerStyle != 3) {
            navigator = new DotNavigator(getContext());
            navigator.setDotGravity(Gravity.LEFT);
            navigator.setCircleColor(themeColor);
            navigator.setCircleSpacing(UIUtils.dip2px(getContext(), 9f));
            navigator.setSelectRoundRect(plate.bannerStyle == 2);
            bannerIndicator.setNavigator(navigator);
            // Only selection and scroll state are forwarded, so the dots jump between pages rather
            // than sliding with the drag.
            mBanner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    bannerIndicator.onPageSelected(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    bannerIndicator.onPageScrollStateChanged(state);
                }
            });
            bannerIndicator.setVisibility(View.VISIBLE);
        } else {
            bannerIndicator.setVisibility(View.GONE);
        }

        // Width-to-height ratio of the banner, given as "w:h"
        double rate = 1.77;
        if (plate.extendStyle != null) {
            if (!TextUtils.isEmpty(plate.extendStyle.dynamicRate)) {
                String[] split = plate.extendStyle.dynamicRate.split(":");
                // "4:3" gives 1.333, so a 1080px window yields an 810px banner; strings without
                // exactly one colon keep the default, while a non-numeric part throws out of
                // setBanner.
                if (split.length == 2) {
                    rate = Double.parseDouble(split[0]) / Double.parseDouble(split[1]);
                }
            }
            // Titles are shown only when isTitleShown is 0.
            adapter.setShowTitle(plate.extendStyle.isTitleShown == 0);
            // Overrides the visibility chosen above: the indicator shows only when the style has
            // dots and isTitleShown is not 1.
            if(plate.bannerStyle != 3 && plate.extendStyle.isTitleShown != 1) {
                bannerIndicator.setVisibility(View.VISIBLE);
            } else {
                bannerIndicator.setVisibility(View.GONE);
            }
        }
        int width = UIUtils.getWindowWidth(getContext());
        ViewGroup.LayoutParams params = mBanner.getLayoutParams();
        // Height follows the full window width rather than the padded page width.
        params.height = (int) (width / rate);
        mBanner.setLayoutParams(params);
        // The data, header and dots are refreshed only when the adapter reports the service list
        // differs from what it holds.
        if (adapter.needUpdate(plate.serviceLists)) {
            adapter.setData(plate.serviceLists);
            adapter.setIcon(plate.icon);
            adapter.setPlateName(plate.plateName);
            adapter.setIsShowHead(plate.isShowHeader);
            adapter.notifyDataSetChanged();
            mBanner.autoPay();
            int count = plate.serviceLists != null ? plate.serviceLists.size() : 0;
            if (navigator != null) {
                // With one item or none the dots are hidden but, being INVISIBLE rather than GONE,
                // still keep their space.
                if (count > 1) {
                    navigator.setVisibility(View.VISIBLE);
                } else {
                    navigator.setVisibility(View.INVISIBLE);
                }
                navigator.setSelectRoundRect(plate.bannerStyle == 2);
                navigator.setCircleCount(count);
                navigator.notifyDataSetChanged();
            }
        }
    }

    /**
     * Filters the list in place and hands the same list to the pager, so the tabs see only the
     * surviving categories.
     */
    private void loadCategory(List<PCategory.Category> categories) {
        try {
            // Covers a list emptied by the caller only; a list filtered to nothing below still
            // reaches initIndicatorAndPager.
            if (categories.isEmpty()) return;

            boolean hasLive = true, hasMatrix = true, hasShortVideo = true;

            // Categories whose feature module is not on the classpath are dropped
            try {
                Thread.currentThread().getContextClassLoader().loadClass("com.pelbelio.news.mobile.live_xm.LiveListFragment");
            } catch (ClassNotFoundException e) {
                hasLive = false;
            }
            try {
                Thread.currentThread().getContextClassLoader().loadClass("com.ixnevex.matrixnum.ui.MatrixFragment");
            } catch (ClassNotFoundException e) {
                hasMatrix = false;
            }
            try {
                Thread.currentThread().getContextClassLoader().loadClass("com.ixnevex.matrixnum.ui.ShortVideoListFragment");
            } catch (ClassNotFoundException e) {
                hasShortVideo = false;
            }
            for (Iterator<PCategory.Category> it = categories.iterator(); it.hasNext(); ) {
                PCategory.Category category = it.next();
                // isShow of 2 hides a category regardless of its kind.
                if (category.isShow == 2) {
                    it.remove();
                } else {
                    if (NewsUtils.isLiveFuc(category) && !hasLive) {
                        it.remove();
                    } else if (NewsUtils.isMatrix(category) && !hasMatrix) {
                        it.remove();
                    } else if (NewsUtils.isShortVideo(category) && !hasShortVideo) {
                        it.remove();
                    } else {
                        // Only categories that stay in the list get a fragment name.
                        category.fragmentName = CategoryHelper.getFragmentName(category);
                    }
                }
            }

            initIndicatorAndPager(categories);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        // Posts a plain string event on the default EventBus before the fragment pauses.
        EventBus.getDefault().post("stop_tv_original");
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Clearing the subscriptions keeps late responses from touching views that no longer
        // exist.
        disposables.clear();
        if (mParentPager != null && mParentListener != null) {
            mParentPager.removeOnPageChangeListener(mParentListener);
        }
        mParentPager = null;
        mParentListener = null;
        // Reset so that a recreated view hooks the parent pager again on its next resume.
        mHasAdd = false;
        super.onDestroyView();
    }

    private void initIndicatorAndPager(List<PCategory.Category> categories) {
        pagerNavigator = new PagerNavigator(categories);
        CommonNavigator navigator = new CommonNavigator(getContext());
        navigator.setSkimOver(true);
        // Five tabs or fewer are stretched to share the strip's width; more tabs keep their own
        // width and scroll.
        if (categories.size() <= 5) {
            navigator.setAdjustMode(true);
        }
        navigator.setAdapter(pagerNavigator);
        // Child fragment manager ties the category pages to this fragment's lifecycle.
        TMNewsMainAdapter adapter = new TMNewsMainAdapter(getContext(), getChildFragmentManager(), categories);
        mViewPager.setAdapter(adapter);
        magicIndicator.setNavigator(navigator);
        // Each call adds another listener; the pager is only set up once per successful category
        // load.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // Released before the indicator moves so a video from the previous tab stops once
                // another tab is selected.
                GSYVideoManager.releaseAllVideos();
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
    }

    @Override
    public void scrollItem(int position, boolean animate) {
        // Called through TMNewsMainCallback to jump to a category tab.
        mViewPager.setCurrentItem(position, animate);
    }

    @Override
    public void refreshTitle(String title) {
        // Renames every category of type "regionalRecommend" and redraws the titles; it needs the
        // category load to have finished, since pagerNavigator is null before then.
        for (PCategory.Category category : pagerNavigator.categoryList) {
            if ("regionalRecommend".equals(category.typeName)) {
                category.plateName = title;
            }
        }
        pagerNavigator.notifyDataSetChanged();
    }

    @Override
    public boolean onBackPress() {
        // Back handling is delegated to FragmentBackHelper, whose result reports whether the press
        // was consumed.
        return FragmentBackHelper.handleBackPress(this);
    }

    /**
     * Supplies tab titles and the underline for the category strip from the same list the pager
     * adapter was given.
     */
    private class PagerNavigator extends CommonNavigatorAdapter {
        private final List<PCategory.Category> categoryList;

        PagerNavigator(List<PCategory.Category> categoryList) {
            this.categoryList = categoryList;

        }

        @Override
        public int getCount() {
            return categoryList == null ? 0 : categoryList.size();
        }

        @Override
        public IPagerTitleView getTitleView(final Context context, final int index) {
            CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
            View inflate = LayoutInflater.from(context).inflate(R.layout.tm_qing_news_layout_pager_title, null);
            ImageView imageView = inflate.findViewById(R.id.title_img);
            final TextView titleText = inflate.findViewById(R.id.title_text);
            // Each tab shows its category's head icon, loaded by Glide, beside the plate name.
            Glide.with(context).load(categoryList.get(index).head_icon).into(imageView);
            titleText.setText(categoryList.get(index).plateName);
            // On a 1080px window each title is 1080 / 5.3 = 203px wide, so about five titles fit
            // across the strip.
            int width = (int) (UIUtils.getWindowWidth(context) / 5.3);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.MATCH_PARENT);
            commonPagerTitleView.setContentView(inflate, params);
            commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                @Override
                public void onSelected(int index, int totalCount) {
                    titleText.setTextColor(0xFF9B9B9B);
                }

                @Override
                public void onDeselected(int index, int totalCount) {
                    titleText.setTextColor(0xFF9B9B9B);
                }

                @Override
                public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                }

                @Override
                public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                }
            });
            // Tapping a title selects that page with the pager's default animation.
            commonPagerTitleView.setOnClickListener(v -> mViewPager.setCurrentItem(index));
            return commonPagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            // A fixed 55dp by 3dp line in the theme colour, independent of the title widths.
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
            indicator.setLineWidth(CommonUtils.dip2px(context, 55f));
            indicator.setLineHeight(CommonUtils.dip2px(context, 3f));
            indicator.setColors(themeColor);
            return indicator;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tries again on each resume until the hook succeeds.
        if (!mHasAdd) {
            hookParentViewPager();
        }
    }

    private void hookParentViewPager() {
        // Only a direct ViewPager parent is hooked; otherwise nothing is recorded and mHasAdd
        // stays false.
        if (getView() == null || !(getView().getParent() instanceof ViewPager)) return;

        ViewPager parentPager = (ViewPager) getView().getParent();

        mParentPager = parentPager;
        // Kept in a field so onDestroyView can remove exactly this listener from the parent pager.
        mParentListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Stops playback when the outer pager changes page while this fragment's videos
                // may still be running.
                GSYVideoManager.releaseAllVideos();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        parentPager.addOnPageChangeListener(mParentListener);
        mHasAdd = true;
    }
}
