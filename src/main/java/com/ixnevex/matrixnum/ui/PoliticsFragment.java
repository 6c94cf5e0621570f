/*
 * Builds the political Q&A home screen: a collapsing header whose status-bar spacer grows or
 * shrinks as the app bar collapses or expands, header images and buttons driven by a server
 * config, and a three-tab pager. onViewCreated looks up the views, registers the app bar listener,
 * starts the config request and builds the tabs. When the config arrives, setView applies it on
 * the main thread. The first two tabs are PoliticReplyFragment lists, and selecting the third
 * opens a ranking activity, then returns the pager to the first tab.
 */
package com.ixnevex.matrixnum.ui;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ixnevex.fc.android.sdk.core.base.BaseFragment;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.PoliticalConfig;
import com.ixnevex.matrixnum.binder.adapter.PagerNavigator;
import com.ixnevex.matrixnum.binder.adapter.PoliticalNavigationAdapter;
import com.ixnevex.matrixnum.binder.adapter.ViewPagerAdapter;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.ui.activity.MyAskActivity;
import com.ixnevex.matrixnum.ui.activity.PoliticalistActivity;
import com.ixnevex.matrixnum.ui.activity.PoliticsSearchActivity;
import com.ixnevex.matrixnum.utils.Disposables;
import com.ixnevex.matrixnum.utils.JumpUtils;
import com.ixnevex.matrixnum.utils.MatrixnumUtis;
import com.ixnevex.matrixnum.utils.UITools;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * 问政home
 */
public class PoliticsFragment extends BaseFragment {
    private ImageView ivAsk;
    private ImageView ivMine;
    private ImageView ivDepart;
    private ImageView ivReply;
    private ImageView imageHead;
    private ImageView imageAskLeader;
    private TextView tvSearch;
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private LinearLayout linearMenu;
    private RecyclerView recycler;
    private Disposables disposables = new Disposables();
    private Disposable configDisposable;
    /**
     * Order matches the titles in indicatorList; index 2 holds an empty placeholder Fragment.
     */
    private List<Fragment> fragmentList = new ArrayList<>();    //列表页集合
    private PoliticalNavigationAdapter navigationAdapter;
    /**
     * Replaced wholesale by a non-null loadConfig response before setView reads it.
     */
    private List<PoliticalConfig> configList = new ArrayList<>();
    /**
     * Only a change of state starts an animation, so repeated offset callbacks in the same state
     * do nothing.
     */
    private int state = 0;  //0 展开 1 收起

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_matrix_politic,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MatrixnumUtis.initModule(getContext());
        imageHead = view.findViewById(R.id.image_head);
        recycler = view.findViewById(R.id.recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(view.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // A horizontal strip for navigation entries, given an adapter and shown only when the
        // "navigation" config is enabled.
        recycler.setLayoutManager(linearLayoutManager);
        tvSearch = view.findViewById(R.id.tv_search);
        ivAsk = view.findViewById(R.id.iv_ask);
        ivMine = view.findViewById(R.id.iv_mine);
        imageAskLeader = view.findViewById(R.id.image_ask_leader);
        ivDepart = view.findViewById(R.id.iv_depart);
        ivReply = view.findViewById(R.id.iv_reply);
        magicIndicator = view.findViewById(R.id.magic_indicator);
        viewPager = view.findViewById(R.id.viewPager);
        linearMenu = view.findViewById(R.id.linear_menu);
        CollapsingToolbarLayout collapsingToolbarLayout = view.findViewById(R.id.main_collapsing);
        collapsingToolbarLayout.setContentScrimColor(Color.WHITE);

        AppBarLayout appBarLayout = view.findViewById(R.id.app_bar_layout);
        View viewState = view.findViewById(R.id.view_state);
        // The status bar height is both the collapse threshold and the target height of the spacer
        // view.
        int StatusBarHeight = (int) UITools.getStatusBarHeight(getActivity());

        //监听appbar展开收缩
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout1, verticalOffset) -> {
            // AppBarLayout reports 0 when fully expanded and negative offsets when scrolled up.
            // For example, with a 600 px toolbar and a 60 px status bar, offset -560 leaves 40 <
            // 60 and collapses the header, animating the spacer from 0 to 60, while -500 leaves
            // 100 and takes the expanded branch. An offset of exactly 0 changes nothing.
            if (verticalOffset != 0) {
                if (collapsingToolbarLayout.getHeight() + verticalOffset < StatusBarHeight) {
                    //收起
                    if (state != 1) {
                        viewAnimation(0, StatusBarHeight, viewState);
                        state = 1;
                    }
                } else {
                    //展开
                    if (state != 0) {
                        state = 0;
                        viewAnimation(StatusBarHeight, 0, viewState);
                    }
                }
            }
        });

        // The request is asynchronous; setView runs later and needs the views looked up above.
        loadConfig();

        //设置分类信息和列表
        List<String> indicatorList = new ArrayList<>();
        indicatorList.add("最新发布");
        indicatorList.add("最新回复");
        indicatorList.add("问政榜单");
        fragmentList.clear();
        // "new_reply" selects the new-reply endpoint inside PoliticReplyFragment; "new_push" falls
        // through to the latest-reply endpoint.
        fragmentList.add(PoliticReplyFragment.newInstance("new_push"));
        fragmentList.add(PoliticReplyFragment.newInstance("new_reply"));
        // The third page is never shown as content; selecting index 2 opens PoliticalistActivity
        // instead.
        fragmentList.add(new Fragment());    //第三个为界面跳转

        //初始化头部分类和中间分类
        initIndicatorAndPager(indicatorList);
        //跳转搜索
        tvSearch.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(),PoliticsSearchActivity.class);
            startActivity(intent);
        });
    }

    /**
     * 头部动画
     */
    private void viewAnimation(int initValue,int finalValue, View view) {
        // Sets the view's LayoutParams height on each animated frame over 200 ms and requests
        // layout, so the view must already have LayoutParams.
        ValueAnimator heightAnimator = ValueAnimator.ofInt(initValue, finalValue);
        heightAnimator.setDuration(200);
        heightAnimator.addUpdateListener(animation1 -> {
            int value = (int) animation1.getAnimatedValue();
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = value;
            view.requestLayout();
        });
        heightAnimator.start();
    }

    /**
     * 配置广告位
     */
    private void loadConfig() {
        Disposable subscribe = Api.getInstance().service.getPoliticalConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // A null data field leaves the previous configList and the views unchanged.
                    if (result.data != null) {
                        configList = result.data;
                        setView();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                });
        disposables.add(subscribe);
        // Held separately so onDestroyView can dispose this request.
        configDisposable = subscribe;
    }

    @Override
    public void onDestroyView() {
        if (configDisposable != null) {
            // Cancelling the pending request keeps setView from touching views after they are
            // destroyed.
            configDisposable.dispose();
        }
        super.onDestroyView();
    }

    private void setView() {
        // Each entry is handled by key; an entry with is_show 1 and a non-empty value list fills
        // its views, any other hides its section, and unknown keys are ignored.
        for (PoliticalConfig item : configList) {
            if (item.is_show == 1 && item.value != null && !item.value.isEmpty()) {
                if (TextUtils.equals(item.key, "topBg")) {
                    // Only the first value's image is used for the header background.
                    Glide.with(getContext())
                            .load(item.value.get(0).img)
                            .into(imageHead);
                } else if (TextUtils.equals(item.key, "navigation")) {
                    // The navigation strip receives the whole value list.
                    navigationAdapter = new PoliticalNavigationAdapter(item.value, getContext());
                    recycler.setAdapter(navigationAdapter);
                    recycler.setVisibility(View.VISIBLE);
                } else if (TextUtils.equals(item.key, "search")) {
                    // A value with link_type "ask" sets up ivAsk; any other link_type sets up and
                    // shows ivMine, so with several such values the last one wins.
                    for(PoliticalConfig.ConfigValue value : item.value){
                        if (value.link_type.equals("ask")) {
                            Glide.with(getContext())
                                    .load(value.img)
                                    .into(ivAsk);
                            ivAsk.setOnClickListener(v -> JumpUtils.politicalEvent(getContext(), value));
                        } else {
                            Glide.with(getContext())
                                    .load(value.img)
                                    .into(ivMine);
                            ivMine.setVisibility(View.VISIBLE);
                            ivMine.setOnClickListener(v -> {
                                // A null result from UITools.toLogin stops here without opening
                                // MyAskActivity.
                                if(UITools.toLogin(getActivity()) == null){
                                    return;
                                }
                                Intent intent = new Intent(getActivity(),MyAskActivity.class);
                                startActivity(intent);
                            });
                        }
                    }
                } else if (TextUtils.equals(item.key, "banner")) {
                    Glide.with(getContext())
                            .load(item.value.get(0).img)
                            .into(imageAskLeader);
                    // The click target is the same first value whose image is shown.
                    imageAskLeader.setOnClickListener(v -> JumpUtils.politicalEvent(getContext(),item.value.get(0)));
                } else if (TextUtils.equals(item.key, "menu")) {
                    Glide.with(getContext())
                            .load(item.value.get(0).img)
                            .into(ivDepart);
                    ivDepart.setOnClickListener(v -> JumpUtils.politicalEvent(getContext(),item.value.get(0)));
                    // The second menu entry is optional; with one value only ivDepart is bound.
                    if (item.value.size() > 1) {
                        Glide.with(getContext())
                                .load(item.value.get(1).img)
                                .into(ivReply);
                        ivReply.setOnClickListener(v -> JumpUtils.politicalEvent(getContext(),item.value.get(1)));
                    }
                }
            } else {
                // 接口未配置/关闭该功能
                if (TextUtils.equals(item.key, "navigation")) {
                    recycler.setVisibility(View.GONE);
                } else if (TextUtils.equals(item.key, "search")) {
                    // Only ivAsk is hidden; ivMine keeps whatever visibility it already has.
                    ivAsk.setVisibility(View.GONE);
                } else if (TextUtils.equals(item.key, "menu")) {
                    // Disabling the menu hides the whole container holding both menu buttons.
                    linearMenu.setVisibility(View.GONE);
                } else if (TextUtils.equals(item.key, "banner")) {
                    imageAskLeader.setVisibility(View.GONE);
                }
            }
        }
    }

    //指示器和viewpager联动
    private void initIndicatorAndPager(List<String> indicatorList) {
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setSkimOver(true);
        // Adjust mode makes the tab titles share the indicator width evenly.
        commonNavigator.setAdjustMode(true);
        PagerNavigator pagerNavigator = new PagerNavigator(indicatorList, viewPager);
        commonNavigator.setAdapter(pagerNavigator);
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager(),getActivity(), fragmentList);
        // A limit of 8 is above the 3 pages, so once created no page is detached when switching
        // tabs and the lists keep their loaded data.
        viewPager.setOffscreenPageLimit(8);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setCurrentItem(0);
        magicIndicator.setNavigator(commonNavigator);
        // Keeps the indicator in step with pager scrolling and page selection.
        ViewPagerHelper.bind(magicIndicator, viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                //问政榜单跳转
                if (i == 2) {
                    Intent intent = new Intent(getContext(), PoliticalistActivity.class);
                    startActivity(intent);
                    viewPager.postDelayed(() -> {
                        viewPager.setCurrentItem(0);
                    }, 1000);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }
}
