/*
 * Runs the main news screen: a tab strip (MagicIndicator) over a ViewPager of category pages, with
 * a header band whose color follows the current tab. onActivityCreated fetches the app config on
 * an IO thread and copies its tab settings into fields. Back on the main thread it adds the head
 * view and the floating shortcut, then calls loadData. loadData drops categories whose optional
 * module classes cannot be loaded, saves the rest to the channel cache and builds the pager from
 * the cached "my channel" list. The public changeHeadColor and changeShowPosition fill and read
 * haveColors, a map from page position to header color that onPageSelected also reads.
 */
package com.pelnelix.ventures.tm_qing_news.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.ixnevex.fc.android.sdk.core.base.BaseFragment;
import com.ixnevex.fc.android.sdk.core.config.Config;
import com.ixnevex.fc.android.sdk.core.event.FcGrayEvent;
import com.ixnevex.fc.android.sdk.core.event.MediaAssetEvent;
import com.ixnevex.fc.android.sdk.core.user.OnLoginListener;
import com.ixnevex.fc.android.sdk.core.user.OnLogoutListener;
import com.ixnevex.fc.android.sdk.core.user.User;
import com.ixnevex.fc.android.sdk.core.user.UserManager;
import com.pelnelix.ventures.devkit.network.TmOkClient;
import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.pelnelix.ventures.devkit.utils.LogUtils;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.adapter.TMNewsMainAdapter;
import com.pelnelix.ventures.tm_qing_news.callback.TMNewsMainCallback;
import com.pelnelix.ventures.tm_qing_news.common.AppConfiger;
import com.pelnelix.ventures.tm_qing_news.common.CategoryHelper;
import com.pelnelix.ventures.tm_qing_news.common.ChannelUtils;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.Disposables;
import com.pelnelix.ventures.tm_qing_news.common.FloatManager;
import com.pelnelix.ventures.tm_qing_news.common.GSEventManager;
import com.pelnelix.ventures.tm_qing_news.common.NewsUtils;
import com.pelnelix.ventures.tm_qing_news.common.StatisticsManager;
import com.pelbelio.news.mobile.live_xm.common.StatusBarUtils;
import com.pelnelix.ventures.tm_qing_news.common.ToastUtils;
import com.pelnelix.ventures.tm_qing_news.common.Track;
import com.pelnelix.ventures.tm_qing_news.common.UIUtils;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.network.Api;
import com.pelnelix.ventures.tm_qing_news.pojo.BottomConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.ChangeHeadRes;
import com.pelnelix.ventures.tm_qing_news.pojo.ChannelWarp;
import com.pelnelix.ventures.tm_qing_news.pojo.FloatShow;
import com.pelnelix.ventures.tm_qing_news.pojo.PCategory;
import com.pelnelix.ventures.tm_qing_news.web.FragmentBackHelper;
import com.pelnelix.ventures.tm_qing_news.widget.ChangeSizeTitleView;
import com.pelnelix.ventures.tm_qing_news.widget.QinghaiPagerTitleView;
import com.pelnelix.ventures.tm_qing_news.widget.RightAngleIndicator;

import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.operators.observable.ObservableCreate;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.bravanex.android.devkit.utils.SizeUtils;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements TMNewsMainCallback through scrollItem and refreshTitle, and View.OnClickListener for
 * the manage icon wired in onViewCreated.
 */
public class TMHeadColorMainFragment extends BaseFragment implements TMNewsMainCallback, View.OnClickListener {

    /**
     * Request code passed to TMNewsManage2Activity.start; onActivityResult reacts only when this
     * code comes back with RESULT_OK.
     */
    private static final int REQUEST_CHANNEL = 1;
    private MagicIndicator magicIndicator;
    private ViewPager mViewPager;
    /**
     * Every Rx subscription made here is added to this container so that onDestroyView can dispose
     * all of them at once.
     */
    private final Disposables disposables = new Disposables();
    private PagerNavigator pagerNavigator;
    private Typeface mTypeface;
    /**
     * Parent plate id. It comes from the arguments or from androidParam, keys the category request
     * and the channel cache, and stays null when no arguments were given.
     */
    private Integer buildType;
    private FrameLayout frameHeadMagic, titleContainer, frameFloatwindow;
    private LinearLayout imvFrame;
    private FrameLayout mFrameHead;
    private View imvHead, imvItem;
    private ImageView imageClose, imageMenu;
    /**
     * Fixed channel count from the config, passed to ChannelUtils.getChannelWarp when the cached
     * channel list is read back.
     */
    private int mFixCount = 0;
    /**
     * Holds the "domain" entry set in onActivityCreated; the map is attached to the saved config
     * as its header.
     */
    private Map<String, Object> header = new HashMap<>();
    /**
     * isHighLight selects ChangeSizeTitleView tabs, mHideTitle hides the title container, and
     * showCurTabLine decides whether the tab strip gets an indicator; config or arguments set all
     * three before they are read.
     */
    private boolean isHighLight = false, mHideTitle, showCurTabLine;
    private TMNewsMainAdapter adapter;
    /**
     * Login can fire before onActivityCreated creates headView, so the head view refresh is
     * skipped while it is still null.
     */
    private OnLoginListener loginListener = new OnLoginListener() {
        @Override
        public void onLogin(User user) {
            Track.setUser(getContext());
            if (headView != null) {
                headView.loadMenu();
                headView.updatePoint();
            }
        }
    };
    private OnLogoutListener logoutListener = new OnLogoutListener() {
        @Override
        public void onLogout() {
            headView.updatePoint();
        }
    };
    private TMMainHeadView headView;
    /**
     * True only when the bottom config's isQingHai parses to 1; it switches tab titles to
     * QinghaiPagerTitleView and the indicator to RightAngleIndicator.
     */
    private boolean isQingHai = false;
    /**
     * Maps a page position to the color last registered for that page's plate by changeHeadColor;
     * onPageSelected and changeShowPosition repaint the header from it.
     */
    private Map<Integer, ChangeHeadRes> haveColors = new HashMap<>();
    /**
     * Only ever set to true, in changeHeadColor, once a page has registered a color; until then
     * changeShowPosition does nothing and page changes paint a white header.
     */
    private boolean isChangeHeadColor = false;
    private FloatShow mFloatShow;
    private Window window;
    /**
     * baseHeight, headHeight and viewFrameHeight are pixel sizes filled lazily by
     * changeShowPosition, with 0 meaning not yet computed; viewFrameHeight is the current height
     * given to imvFrame.
     */
    private int baseHeight = 0;
    private int headHeight = 0;
    private int viewFrameHeight = 0;
    /**
     * Zero-based start tab. The config's defaultIndex is one-based, so 1 becomes 0, and
     * initIndicatorAndPager clamps any out-of-range value to 0.
     */
    private int mStartIndex;
    private int themeColor;
    /**
     * Kept so that a rebuild of the pager can remove the previous listener before adding a new
     * one.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tm_qing_news_head_color_fragment_main, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        magicIndicator = view.findViewById(R.id.magic_indicator);
        mViewPager = view.findViewById(R.id.news_view_pager);
        mFrameHead = view.findViewById(R.id.frame_title_head);
        // The manage icon is the only view this method wires to onClick; a tap opens channel
        // management for a result.
        ImageView manageImg = view.findViewById(R.id.manage);
        manageImg.setVisibility(View.VISIBLE);
        manageImg.setOnClickListener(this);
        frameHeadMagic = view.findViewById(R.id.frame_head_magic);
        titleContainer = view.findViewById(R.id.title_container);
        frameFloatwindow = view.findViewById(R.id.frame_floatwindow);
        imageClose = view.findViewById(R.id.image_close);
        imageMenu = view.findViewById(R.id.image_menu);
        imvFrame = view.findViewById(R.id.imv_frame);
        imvHead = view.findViewById(R.id.imv_head);
        imvItem = view.findViewById(R.id.imv_item);

        // Must run before the mHideTitle check below, because it is what sets that flag from the
        // arguments.
        getAndroidParam();
        themeColor = ServerConfig.getThemeColor(view.getContext());
        // The title container is sized to exactly the status bar height so content starts below
        // the system bar.
        int statusBarHeight = (int) CommonUtils.getStatusBarHeight(getActivity());
        LinearLayout.LayoutParams titParams = (LinearLayout.LayoutParams) titleContainer.getLayoutParams();
        titParams.height = statusBarHeight;
        titleContainer.setLayoutParams(titParams);
        LinearLayout.LayoutParams imParams = (LinearLayout.LayoutParams) imvHead.getLayoutParams();
        // The colored header band covers the status bar plus 108dp; at density 3 with a 72px
        // status bar that is 72 + 324 = 396px.
        imParams.height = statusBarHeight + SizeUtils.dp2px(getActivity(), 108);
        imvHead.setLayoutParams(imParams);
        // 是否隐藏标题
        if (mHideTitle) {
            titleContainer.setVisibility(View.GONE);
        } else {
            titleContainer.setVisibility(View.VISIBLE);
        }
        // A missing, null or non-numeric isQingHai value lands in the empty catch and leaves
        // isQingHai false.
        BottomConfig bottomConfig = ServerConfig.getBottomConfig(view.getContext());
        try {
            isQingHai = Integer.parseInt(bottomConfig.isQingHai) == 1;
        } catch (Exception e) {
        }
    }

    //获取安卓特殊参数 -> 判断是否隐藏标题等功能
    private void getAndroidParam() {
        // Without arguments, buildType stays null and mHideTitle stays false.
        Bundle bd = getArguments();
        if (bd != null) {
            //缓存父栏目的plateId
            buildType = bd.getInt("plate_id", 0);
            // androidParam is an optional JSON object string; it is parsed only when non-empty.
            String param = bd.getString("androidParam");
            if (!TextUtils.isEmpty(param)) {
                JsonObject obj = new Gson().fromJson(param, JsonObject.class);
                // hide_title is taken only when it is a JSON boolean, so a quoted "true" is
                // ignored.
                if (obj.has("hide_title") && obj.get("hide_title").isJsonPrimitive()
                        && obj.get("hide_title").getAsJsonPrimitive().isBoolean()) {
                    //是否隐藏顶部标题
                    mHideTitle = obj.get("hide_title").getAsBoolean();
                }
                //如果获取新闻类型id为0，则尝试取param中的plate_id
                if (buildType == 0 && obj.has("plate_id") && obj.get("plate_id").isJsonPrimitive()) {
                    // plate_id is read only if the argument plate id was 0, and may be a number or
                    // a numeric string, so {"plate_id":"12"} gives 12; a non-numeric string throws
                    // NumberFormatException out of this method.
                    if (obj.get("plate_id").getAsJsonPrimitive().isNumber()) {
                        buildType = obj.get("plate_id").getAsInt();
                    } else if (obj.get("plate_id").getAsJsonPrimitive().isString()) {
                        buildType = Integer.parseInt(obj.get("plate_id").getAsString());
                    }
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // If the TitleFont.ttc asset cannot be loaded, mTypeface stays null and getTitleView keeps
        // the default typeface.
        if (getContext() != null) {
            try {
                mTypeface = Typeface.createFromAsset(getContext().getAssets(), "TitleFont.ttc");
            } catch (Exception e) {
            }
        }
        // Module init, the domain header and the user listeners are set before the config request
        // so they are ready when its callbacks run.
        NewsUtils.initModule(getContext());
        header.put("domain", Config.getInstance().getBaseUrl());
        UserManager.getInstance().addOnLoginListener(loginListener);
        UserManager.getInstance().addOnLogoutListener(logoutListener);

        // The head view is built here and put into mFrameHead only after the config arrives;
        // setChangeHeadColor(true) is applied before that.
        headView = new TMMainHeadView(this);
        headView.setChangeHeadColor(true);
        // Registered for the String, MediaAssetEvent and other subscriber methods below;
        // unregistered in onDestroyView.
        EventBus.getDefault().register(this);
        // The map step runs on the IO thread. It saves the config, overrides TmOkClient.SAAS_V2
        // when a saas domain is given and copies tab settings into fields before loadData reads
        // them on the main thread.
        Disposable reqConfig = com.pelnelix.ventures.devkit.ServerConfig.getAppConfig().map(result -> {
            if (result != null && result.config != null) {
                result.config.header = header;
                AppConfiger.getInstance().saveConfig(getContext(), result.config);

                if (!TextUtils.isEmpty(result.config.saasDomain)) {
                    TmOkClient.SAAS_V2 = result.config.saasDomain;
                }
                // Example: defaultIndex 3 gives start tab 2; defaultIndex 0 gives -1, which
                // initIndicatorAndPager later clamps to 0.
                mStartIndex = result.config.defaultIndex - 1;
                mFixCount = result.config.fixedCount;
                ChannelUtils.setDefaultNum(result.config.defaultCount);
                isHighLight = result.config.plateHighlight;
                showCurTabLine = result.config.showCurTabLine;
            } else {
                LogUtils.e("config", "app config error");
            }
            return result;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
            // On the main thread the head view and float window are added only for a valid config,
            // but loadData runs in every case, so tabs still load when the config request fails.
            if (result != null && result.config != null) {
                //添加顶部视图
                headView.addHeadView(result.config, mFrameHead);
                //设置浮窗
                setFloatView(result.config);
            }
            loadData();
        }, throwable -> {
            throwable.printStackTrace();
            loadData();
        });
        // Tracked so that onDestroyView can dispose the request if the view goes away first.
        disposables.add(reqConfig);
    }

    /**
     * 设置浮窗
     *
     * @param config
     */
    private void setFloatView(AppConfig.Config config) {
        // With infoShortcuts off the window is hidden. showWay 1 limits showings within a date
        // range, showWay 2 limits showings per day, and any other value shows the window every
        // time without saving a record.
        if (config.infoShortcuts) {
            mFloatShow = FloatManager.getInstance().getFloatConfig(getActivity());
            // Example for showWay 1: with config.showTimes 3 and a saved record of 2 for the same
            // way, the window shows and the record becomes 3; the next launch finds 3 and hides
            // it.
            if (config.showWay == 1) {
                // Both window bounds are built in this format, turning effectiveDate day strings
                // into full timestamps.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                if (config.effectiveDate != null && !config.effectiveDate.isEmpty()) {

                    try {
                        // effectiveDate holds a start day and an end day. The window runs from
                        // start 00:00:00 to end 23:59:59, and a one-element list or an unparsable
                        // day lands in the catch and hides the window.
                        Date parse = dateFormat.parse(config.effectiveDate.get(0) + " 00:00:00");
                        Date parse3 = dateFormat.parse(config.effectiveDate.get(1) + " 23:59:59");
                        Date date = new Date();
                        // The comparisons are strict, so only an instant strictly inside the
                        // window counts.
                        if (date.after(parse) && date.before(parse3)) {
                            // With no saved record the window is shown and the count starts at 1.
                            if (mFloatShow == null) {
                                showFloatView(config, true, true);
                            } else {
                                // A saved record from a different showWay is discarded by starting
                                // the count again at 1.
                                if (mFloatShow.showWay == config.showWay) {
                                    if (mFloatShow.showTimes < config.showTimes) {
                                        showFloatView(config, false, true);
                                    } else {
                                        frameFloatwindow.setVisibility(View.GONE);
                                    }
                                } else {
                                    showFloatView(config, true, true);
                                }
                            }
                        } else {
                            frameFloatwindow.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        frameFloatwindow.setVisibility(View.GONE);
                    }
                } else {
                    frameFloatwindow.setVisibility(View.GONE);
                }

            } else if (config.showWay == 2) {
                // For showWay 2 the count applies only to a record saved today with the same way;
                // a record from an earlier day, or a different way, restarts the count at 1.
                if (mFloatShow == null) {
                    showFloatView(config, true, true);
                } else if (UIUtils.isToDay(mFloatShow.lastShowDatas) && mFloatShow.showWay == config.showWay) {
                    // Below the configured limit the window shows again and the saved count grows
                    // by one; at or above it the window stays hidden for the rest of the day.
                    if (mFloatShow.showTimes < config.showTimes) {
                        showFloatView(config, false, true);
                    } else {
                        frameFloatwindow.setVisibility(View.GONE);
                    }
                } else {
                    showFloatView(config, true, true);
                }
            } else {
                // isSql false means this showing is not recorded, so the window appears on every
                // launch.
                showFloatView(config, true, false);
            }
        } else {
            frameFloatwindow.setVisibility(View.GONE);
        }
    }

    /**
     * 显示浮窗
     *
     * @param config
     * @param isNews
     */
    private void showFloatView(AppConfig.Config config, boolean isNews, boolean isSql) {
        // Used only to stamp lastShowDatas; it is the format the showWay 2 branch of setFloatView
        // passes to UIUtils.isToDay.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

        // The shortcut icon from the config is loaded into imageMenu; tapping the window opens
        // TMNewsFloatNavigateActivity and the close icon hides it.
        Glide.with(getContext()).load(config.infoShortIcon).into(imageMenu);
        //浮窗点击
        frameFloatwindow.setOnClickListener(v -> {
            startActivity(new Intent(getContext(), TMNewsFloatNavigateActivity.class));
        });
        //关闭浮窗
        imageClose.setOnClickListener(v -> {
            frameFloatwindow.setVisibility(View.GONE);
        });
        // Made visible before the auto-close timer is posted, so the timer always hides a window
        // that is already showing.
        frameFloatwindow.setVisibility(View.VISIBLE);
        //设置自动关闭时间
        if (config.autoCloseTime != 0) {
            // autoCloseTime is in seconds, so 5 posts a hide after 5000ms; 0 leaves the window
            // open until closed.
            frameFloatwindow.postDelayed(() -> frameFloatwindow.setVisibility(View.GONE), config.autoCloseTime * 1000);
        }
        // isNews true starts a fresh count of 1. Otherwise the saved mFloatShow count is
        // incremented, and setFloatView passes false only when mFloatShow is non-null.
        if(isSql){
            FloatShow floatShow = new FloatShow();
            floatShow.showWay = config.showWay;
            floatShow.lastShowDatas = dateFormat.format(new Date());
            if (isNews) {
                floatShow.showTimes = 1;
            } else {
                floatShow.showTimes = mFloatShow.showTimes + 1;
            }
            FloatManager.getInstance().saveFloatConfig(getContext(), floatShow);
        }
    }

    /**
     * Reads the user id and fetches categories for buildType, the parent plate id.
     */
    private void loadData() {
        String userId = ServerConfig.getUserId(getActivity());
        // map comes after subscribeOn, so preHandleCategory and its cache writes run on the IO
        // thread; only initIndicatorAndPager runs on the main thread.
        Disposable loadCate = Api.getInstance().service.getCategory(userId, buildType).subscribeOn(Schedulers.io()).map(bean -> {
            return preHandleCategory(bean);
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(categories -> {
            initIndicatorAndPager(categories);
        }, error -> {
            error.printStackTrace();
            // On failure a toast is shown and no pager is built, so adapter stays null.
            ToastUtils.showToast(getActivity(), getActivity().getString(R.string.tm_qing_news_main_category_tips));
        });
        disposables.add(loadCate);
    }

    /**
     * Filters the server list, saves the result to the channel cache for buildType and returns the
     * user's channel list read back from that cache.
     */
    private List<PCategory.Category> preHandleCategory(PCategory category) {
        if (category.categoryList != null) {
            boolean enableLiveFuc = false;
            boolean enableMatrix = false;
            boolean enableShortVideo = false;
            boolean enableMatrixAreaOrClass = false;
            boolean enableMatrixMap = false;
            boolean enableTvAndRadio = false;
            boolean enablePolitics = false;
            boolean enableBurst = false;
            boolean enableQuestion = false;

            // Each probe sets its flag only if every listed fragment class loads, so one missing
            // class disables the whole feature group.
            try { //直播点播
                Thread.currentThread().getContextClassLoader().loadClass("com.pelbelio.news.mobile.live_xm.LiveListFragment");
                Thread.currentThread().getContextClassLoader().loadClass("com.pelbelio.news.mobile.live_xm.video.ui.VideoListFragment");
                Thread.currentThread().getContextClassLoader().loadClass("com.pelbelio.news.mobile.live_xm.video.ui.WaterFallFragment");
                Thread.currentThread().getContextClassLoader().loadClass("com.pelbelio.news.mobile.live_xm.video.ui.WaterFallRectangleFragment");
                enableLiveFuc = true;
            } catch (ClassNotFoundException e) {
            }

            try { //矩阵  关注
                Thread.currentThread().getContextClassLoader().loadClass("com.ixnevex.matrixnum.ui.MatrixFragment");
                enableMatrix = true;
            } catch (ClassNotFoundException e) {
            }

            try { //矩阵  短视频
                Thread.currentThread().getContextClassLoader().loadClass("com.ixnevex.matrixnum.ui.ShortVideoListFragment");
                enableShortVideo = true;
            } catch (ClassNotFoundException e) {
            }

            try { //tv_radio
                Thread.currentThread().getContextClassLoader().loadClass("com.ixnevex.tvlive2.ui.TvShowDetailsFragment");
                Thread.currentThread().getContextClassLoader().loadClass("com.ixnevex.tvlive2.ui.RadioDetailsNewFragment");
                Thread.currentThread().getContextClassLoader().loadClass("com.ixnevex.tvlive2.ui.TvShowZjFragment");
                Thread.currentThread().getContextClassLoader().loadClass("com.ixnevex.tvlive2.ui.RadioShowZjFragment");
                enableTvAndRadio = true;
            } catch (ClassNotFoundException e) {
            }

            try { //矩阵 专区，专辑
                Thread.currentThread().getContextClassLoader().loadClass("com.ixnevex.matrixnum.ui.MediaChannelManagerFragment");
                Thread.currentThread().getContextClassLoader().loadClass("com.ixnevex.matrixnum.ui.ClassChannelManagerFragment");
                enableMatrixAreaOrClass = true;
            } catch (ClassNotFoundException e) {
            }

            try { //政务
                Thread.currentThread().getContextClassLoader().loadClass("com.example.pengpai.MainFragmentQingHai");
                Thread.currentThread().getContextClassLoader().loadClass("com.example.pengpai.MainFragment");
                Thread.currentThread().getContextClassLoader().loadClass("com.example.pengpai.SubmitAskPoliticsFragment");
                enablePolitics = true;
            } catch (ClassNotFoundException e) {
            }

            // The question probe needs only SubmitAskPoliticsFragment, which the politics probe
            // above also loads.
            try { //问计
                Thread.currentThread().getContextClassLoader().loadClass("com.example.pengpai.SubmitAskPoliticsFragment");
                enableQuestion = true;
            } catch (ClassNotFoundException e) {
            }

            try { //爆料
                Thread.currentThread().getContextClassLoader().loadClass("org.jer.app.ui.DiscloseNoTopFragment");
                enableBurst = true;
            } catch (ClassNotFoundException e) {
            }

            try {  //地图
                Thread.currentThread().getContextClassLoader().loadClass("com.ixnevex.matrixnum.ui.AreaMapFragment");
                Thread.currentThread().getContextClassLoader().loadClass("com.ixnevex.matrixnum.ui.LocationMapFragment");
                enableMatrixMap = true;
            } catch (ClassNotFoundException e) {
            }


            // Removal goes through the iterator so the list can shrink during the loop.
            Iterator<PCategory.Category> iterator = category.categoryList.iterator();
            while (iterator.hasNext()) {
                PCategory.Category category1 = iterator.next();
                // isShow 2 always removes an item. After that only the first matching feature test
                // is checked, so a "question" item whose politics group is disabled is removed at
                // the politics branch even when question is enabled.
                if (category1.isShow == 2) {
                    iterator.remove();
                } else if (isLiveFuc(category1) && !enableLiveFuc) {
                    iterator.remove();
                } else if (isMatrix(category1) && !enableMatrix) {
                    iterator.remove();
                } else if (isShortVideo(category1) && !enableShortVideo) {
                    iterator.remove();
                } else if (isTvRadio(category1) && !enableTvAndRadio){
                    iterator.remove();
                } else if (isMatrixAreaOrClass(category1) && !enableMatrixAreaOrClass) {
                    iterator.remove();
                } else if (isPolitics(category1) && !enablePolitics) {
                    iterator.remove();
                } else if (isBurst(category1) && !enableBurst){
                    iterator.remove();
                } else if (isQuestion(category1) && !enableQuestion){
                    iterator.remove();
                } else if (isMatrixMap(category1) && !enableMatrixMap){
                  iterator.remove();
                }
            }
        }

        // The filtered list is cached and then read back, so the returned tabs follow the user's
        // saved channel selection and mFixCount rather than the raw server order.
        ChannelUtils.saveAllChannel(getActivity(), buildType, category.categoryList);
        return getCategoryFormCache();

    }

    /**
     * Every feature test requires isOther 1. typeName is compared with the constant on the left,
     * so a null typeName simply does not match.
     */
    private boolean isLiveFuc(PCategory.Category category) {
        String type = category.typeName;
        return category.isOther == 1 && ("live".equals(type)
                || "radio".equals(type) || "tv".equals(type) || "waterfall_yj".equals(type)
                || "waterfall_zj".equals(type) || "video".equals(type));
    }

    private boolean isMatrix(PCategory.Category category) {
        String type = category.typeName;
        return category.isOther == 1 && ("matrixFollow".equals(type)
                || "matrixRecommend".equals(type));
    }

    private boolean isShortVideo(PCategory.Category category) {
        String type = category.typeName;
        return category.isOther == 1 && "matrixShortVideo".equals(type);
    }

    private boolean isMatrixAreaOrClass(PCategory.Category category) {
        String type = category.typeName;
        return category.isOther == 1 && ("matrixAreaPlate".equals(type) || "matrixClassPlate".equals(type));
    }
    private boolean isMatrixMap(PCategory.Category category) {
        String type = category.typeName;
        return category.isOther == 1 && ("matrixMap".equals(type) ||  "matrixMap2".equals(type));
    }

    private boolean isTvRadio(PCategory.Category category) {
        String type = category.typeName;
        return category.isOther == 1 && ("originalTv".equals(type) || "originalRadio".equals(type));
    }

    private boolean isPolitics(PCategory.Category category) {
        String type = category.typeName;
        return category.isOther == 1 && ("newPolitics".equals(type) || "politics".equals(type) || "question".equals(type));
    }

    private boolean isQuestion(PCategory.Category category) {
        String type = category.typeName;
        return category.isOther == 1 && "question".equals(type);
    }

    private boolean isBurst(PCategory.Category category) {
        String type = category.typeName;
        return category.isOther == 1 && "burst".equals(type);
    }

    @Override
    public void onPause() {
        // This fragment's own onTMViewPageSelected receives this string and releases all videos
        // when a list player is playing.
        EventBus.getDefault().post("stop_tv_original");
        // channelStay(true) here is paired with channelStay(false) in onResume around the time the
        // screen is not shown.
        GSEventManager.getInstance(getContext()).channelStay(true);
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On becoming visible again, an FcGrayEvent with saturation 0 is posted when the current
        // category has isGrey 1; nothing is posted for other pages.
        if (!hidden) {
            if (adapter == null || adapter.getCategoryList() == null) {
                return;
            }
            List<PCategory.Category> list = adapter.getCategoryList();
            int position = mViewPager.getCurrentItem();
            if (position >= 0 && position < list.size()) {
                PCategory.Category rightItem = list.get(position);
                if (rightItem.isGrey == 1) {
                    FcGrayEvent event = new FcGrayEvent();
                    event.setSaturation(0);
                    EventBus.getDefault().post(event);
                }
            }
        }
    }

    /**
     * Reopens the channel stay closed in onPause.
     */
    @Override
    public void onResume() {
        GSEventManager.getInstance(getContext()).channelStay(false);
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Undoes the listener and EventBus registrations made in onActivityCreated; clearing
        // disposables keeps pending config or category callbacks from running after the view is
        // gone.
        UserManager.getInstance().removeOnLoginListener(loginListener);
        UserManager.getInstance().removeOnLogoutListener(logoutListener);
        disposables.clear();
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Every String posted on the bus reaches both String subscribers here, so each checks for its
     * own message before acting.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadMenu(String message) {
        if (!TextUtils.isEmpty(message) && "uploadMenu".equals(message)) {
            headView.loadMenu();
        }
    }

    /**
     * Handles the string posted by onPause; releasing videos only when
     * ServerConfig.itemPlayerPlaying is set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTMViewPageSelected(String message) {
        if ("stop_tv_original".equals(message)) {
            if (ServerConfig.itemPlayerPlaying) {
                GSYVideoManager.releaseAllVideos();
            }
        }
    }

    /**
     * The manage branch opens channel management, and its result comes back in onActivityResult
     * with REQUEST_CHANNEL.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.search) { //搜索
            startActivity(new Intent(getActivity(), TMNewsSearchActivity.class));
        } else if (viewId == R.id.manage) {
            TMNewsManage2Activity.start(this, buildType, REQUEST_CHANNEL);
        } else if (viewId == R.id.matrixa) {
            TMNewsNavigateActivity.navigate2Matrixa(getActivity());
        }
    }

    /**
     * Supplies the tab titles and indicator for the CommonNavigator. It holds the same list the
     * pager adapter gets, and refreshTitle edits that list in place.
     */
    private class PagerNavigator extends CommonNavigatorAdapter {
        private List<PCategory.Category> categoryList;

        PagerNavigator(List<PCategory.Category> categoryList) {
            this.categoryList = categoryList;
        }

        /**
         * A null list yields zero tabs.
         */
        @Override
        public int getCount() {
            return categoryList == null ? 0 : categoryList.size();
        }

        /**
         * The title view type has a fixed priority: Qinghai first, then highlight, then the
         * default. Only the Qinghai view (14dp) and the default view (16dp) get an explicit text
         * size here.
         */
        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            ColorTransitionPagerTitleView colorTransitionPagerTitleView;
            if (isQingHai) {
                colorTransitionPagerTitleView = new QinghaiPagerTitleView(context);
                colorTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            } else if (isHighLight) {
                colorTransitionPagerTitleView = new ChangeSizeTitleView(context);
            } else {
                colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            }
            // Unselected tabs use a fixed dark gray and the selected tab uses the theme color from
            // ServerConfig.
            colorTransitionPagerTitleView.setNormalColor(Color.rgb(90, 90, 90));
            colorTransitionPagerTitleView.setSelectedColor(themeColor);
            if (mTypeface != null) {
                colorTransitionPagerTitleView.setTypeface(mTypeface);
            }

            if (isQingHai) {
                // Qinghai tabs show the first character at 18dp, with the true flag meaning dip,
                // and the rest at the 14dp set above.
                SpannableString spannableString = new SpannableString(categoryList.get(index).plateName);
                spannableString.setSpan(new AbsoluteSizeSpan(18, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                colorTransitionPagerTitleView.setText(spannableString);
            } else {
                colorTransitionPagerTitleView.setText(categoryList.get(index).plateName);
            }
            // A tab tap only moves the pager; the indicator follows through the pager's page
            // listener.
            colorTransitionPagerTitleView.setOnClickListener(v -> mViewPager.setCurrentItem(index));
            return colorTransitionPagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            // Returning null gives the strip no indicator when showCurTabLine is off.
            if (showCurTabLine) {
                if (isQingHai) {
                    RightAngleIndicator rightAngleIndicator = new RightAngleIndicator(context);

                    rightAngleIndicator.setColors(themeColor);
                    return rightAngleIndicator;
                } else {
                    LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                    // MODE_EXACTLY draws a fixed 20dp-wide, 2dp-high line with 4dp rounded ends,
                    // independent of title width.
                    linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                    linePagerIndicator.setLineWidth(CommonUtils.dip2px(context, 20));
                    linePagerIndicator.setLineHeight(CommonUtils.dip2px(context, 2));
                    linePagerIndicator.setRoundRadius(CommonUtils.dip2px(context, 4));
                    linePagerIndicator.setColors(themeColor);
                    return linePagerIndicator;
                }
            } else {
                return null;
            }
        }
    }

    /**
     * Builds the tabs and pager from a category list; onActivityResult calls it again after a
     * channel edit to replace both.
     */
    private void initIndicatorAndPager(List<PCategory.Category> categoryList) {
        // Example with 3 categories: a start index of 5 becomes 0, and -1 passes this line but
        // becomes 0 on the next.
        mStartIndex = mStartIndex < categoryList.size() ? mStartIndex : 0;
        mStartIndex = Math.max(mStartIndex, 0);

        pagerNavigator = new PagerNavigator(categoryList);

        // Skim-over lets the tabs size to their text and scroll instead of dividing the width
        // evenly.
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setSkimOver(true);
        commonNavigator.setAdapter(pagerNavigator);
        // A new adapter is created on every rebuild, so pages come from the latest list.
        adapter = new TMNewsMainAdapter(getContext(), getChildFragmentManager(), categoryList, "main");
        // Keeps up to 8 pages on each side of the current one alive instead of recreating them.
        mViewPager.setOffscreenPageLimit(8);
        mViewPager.setAdapter(adapter);

        magicIndicator.setNavigator(commonNavigator);
        mViewPager.setCurrentItem(mStartIndex);
        // The indicator is not bound to the pager, so the start selection is forwarded by hand
        // here and later ones by the page listener.
        magicIndicator.onPageSelected(mStartIndex);

        // 栏目访问量埋点
        StatisticsManager.pageInfoVisit(ServerConfig.getUserMobile(), categoryList.get(0).plateId + "", categoryList.get(0).plateName,
                0, 1, 1, "0", "4", "", categoryList.get(0).plateId + "");

        // The start page gets the same grey handling that onPageSelected applies on later
        // selections.
        if (categoryList.get(mStartIndex).isGrey == 1) {
            FcGrayEvent event = new FcGrayEvent();
            event.setSaturation(0);
            EventBus.getDefault().post(event);
        }
        // Channel stay tracking begins on the start tab; startGSE moves it on later page changes.
        GSEventManager.getInstance(getContext()).setChannle(categoryList.get(mStartIndex).plateId, categoryList.get(mStartIndex).plateName);
        GSEventManager.getInstance(getContext()).channelStay(false);
        // Only one listener should drive the indicator, so the one from a previous build is
        // removed before adding the new one.
        if (pageChangeListener != null) {
            mViewPager.removeOnPageChangeListener(pageChangeListener);
        }
        // Forwards scroll and selection to the indicator. On selection it also repaints the
        // header, updates channel tracking and posts the grey state.
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // Videos playing in list items are released whenever another page is selected.
                if (ServerConfig.itemPlayerPlaying) {
                    GSYVideoManager.releaseAllVideos();
                }
                magicIndicator.onPageSelected(position);
                // With the global grey mode on, header colors are left untouched.
                if (!Config.getInstance().getEnableGray()) {
                    // The stored color is used only when the header is not collapsed, meaning
                    // headHeight is still 0 or viewFrameHeight differs from it; the colored branch
                    // passes false to headView.changeHeadColor and the white branch passes true.
                    if (haveColors.containsKey(position) && isChangeHeadColor && (headHeight == 0 || viewFrameHeight != headHeight)) {
                        ChangeHeadRes changeHeadRes = haveColors.get(position);
                        if (changeHeadRes != null) {
                            imvHead.setBackgroundColor(Color.parseColor(changeHeadRes.startColor));
                            int[] colors = new int[]{Color.parseColor(changeHeadRes.startColor), Color.WHITE};  //分别为开始颜色，结束颜色
                            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);//创建drawable
                            imvItem.setBackground(gradientDrawable);
                        }
                        headView.changeHeadColor(false);
                    } else {
                        imvHead.setBackgroundColor(Color.WHITE);
                        imvItem.setBackground(null);
                        imvItem.setBackgroundColor(Color.WHITE);
                        headView.changeHeadColor(true);
                    }
                }

                // Channel tracking runs only while the adapter's list and the list captured by
                // this listener have the same size.
                List<PCategory.Category> list = adapter.getCategoryList();
                if (list != null && list.size() == categoryList.size()) {
                    startGSE(categoryList.get(position).plateId, categoryList.get(position).plateName);
                }
                // Each selection posts saturation 0 for a page with isGrey 1 and 1 otherwise, so
                // leaving a grey page restores color.
                if (!Config.getInstance().getEnableGray()) {
                    FcGrayEvent event = new FcGrayEvent();
                    if (list != null && list.get(position).isGrey == 1) {
                        event.setSaturation(0);
                    } else {
                        event.setSaturation(1);
                    }
                    EventBus.getDefault().post(event);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        };
        mViewPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * Closes the stay on the old channel, switches the channel, and 200ms later reopens the stay
     * and fires the channel change event.
     */
    private void startGSE(int plateId, String plateName) {
        GSEventManager.getInstance(getContext()).channelStay(true);
        GSEventManager.getInstance(getContext()).setChannle(plateId, plateName);
        mViewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                GSEventManager.getInstance(getContext()).channelStay(false);
                GSEventManager.getInstance(getContext()).channelChangeEvent();
            }
        }, 200);
    }

    /**
     * Reads the user's channels from the cache for buildType and mFixCount, filling each item's
     * fragmentName through CategoryHelper before returning them.
     */
    private List<PCategory.Category> getCategoryFormCache() {
        ChannelWarp warp = ChannelUtils.getChannelWarp(getActivity(), buildType, mFixCount);
        List<PCategory.Category> categories = new ArrayList<>();
        for (PCategory.Category categoryItem : warp.myChannel) {
            categoryItem.fragmentName = CategoryHelper.getFragmentName(categoryItem);
            categories.add(categoryItem);
        }

        return categories;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK together with REQUEST_CHANNEL and non-null data is handled; every other
        // result is ignored.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case REQUEST_CHANNEL:
                        if (data != null) {
                            // When channels were edited, the list is re-read from the cache on an
                            // IO thread and the pager rebuilt before jumping to click_position;
                            // otherwise the pager only jumps.
                            final boolean isEdited = data.getBooleanExtra("is_edited", false);
                            // The default of -1 means no tab was tapped, and switchPage ignores
                            // it.
                            final int currentPos = data.getIntExtra("click_position", -1);
                            if (isEdited) {
                                Disposable d = ObservableCreate.create((ObservableOnSubscribe<List<PCategory.Category>>) emitter -> {
                                    emitter.onNext(getCategoryFormCache());
                                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(categories -> {
                                    initIndicatorAndPager(categories);
                                    switchPage(currentPos);
                                });
                                disposables.add(d);
                            } else {
                                switchPage(currentPos);
                            }
                        }
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Negative positions are ignored; the jump is made without the scroll animation.
     */
    private void switchPage(int currentPos) {
        if (currentPos >= 0) {
            mViewPager.setCurrentItem(currentPos, false);
        }
    }

    /**
     * Lets pages move the main pager, with or without animation.
     */
    @Override
    public void scrollItem(int itemPos, boolean smoothScroll) {
        mViewPager.setCurrentItem(itemPos, smoothScroll);
    }

    /**
     * Renames every "regionalRecommend" tab to the given title and redraws the tab strip from the
     * edited list.
     */
    @Override
    public void refreshTitle(String title) {
        for (PCategory.Category category : pagerNavigator.categoryList) {
            if ("regionalRecommend".equals(category.typeName)) {
                category.plateName = title;
            }
        }
        pagerNavigator.notifyDataSetChanged();
    }

    /**
     * 切片css背景色处理
     *
     * @param colorString 当前切片的颜色
     * @param lastColor   下一个切片的颜色
     * @param point       切换进度
     */
    public void changeHeadColor(String colorString, String lastColor, float point, int plateId) {
        // Empty colors, a detached fragment, the grey mode and strings shorter than 4 characters
        // all return before anything is stored or painted.
        if (TextUtils.isEmpty(colorString) || getActivity() == null) {
            return;
        }
        //增加灰色主题
        if (Config.getInstance().getEnableGray()) {
            return;
        }
        if (colorString.length() < 4) {
            return;
        }
        int currentItem = mViewPager.getCurrentItem();
        List<PCategory.Category> categoryList = adapter.getCategoryList();
        // The color is stored for the current position only when plateId matches the current
        // page's plate, so a call carrying another plateId stores nothing.
        if (categoryList != null && categoryList.size() > 0 && categoryList.size() > currentItem && categoryList.get(currentItem).plateId == plateId) {
            ChangeHeadRes haveChangeHead = new ChangeHeadRes();
            haveChangeHead.startColor = colorString;
            haveChangeHead.lastColor = lastColor;
            haveChangeHead.plateId = plateId;
            haveColors.put(currentItem, haveChangeHead);
        }
        // The window is cached on first use for the status bar flag changes below.
        if (window == null) {
            window = getActivity().getWindow();
        }
        // Painting continues only if the current position holds a color for this plate; this is
        // also where isChangeHeadColor becomes true.
        if (haveColors.get(currentItem) != null && haveColors.get(currentItem).plateId == plateId) {
            isChangeHeadColor = true;
        } else {
            return;
        }
        // With a different lastColor, the header shows a blend of the two colors chosen by point
        // through UIUtils.getCurrentColor, fading to white in imvItem.
        if (!TextUtils.isEmpty(lastColor) && !lastColor.equals("") && !TextUtils.equals(colorString, lastColor)) {
            int currentColor = UIUtils.getCurrentColor(point, Color.parseColor(colorString), Color.parseColor(lastColor));
            imvHead.setBackgroundColor(currentColor);
            int[] colors = new int[]{currentColor, Color.WHITE};  //分别为开始颜色，结束颜色
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);//创建drawable
            imvItem.setBackground(gradientDrawable);
            // The light status bar flag is set only when the current color is exactly #ffffff or
            // #FFFFFF; other colors leave the flags as they were.
            if (!TextUtils.equals(lastColor, colorString)) {
                if ("#ffffff".equals(colorString) || "#FFFFFF".equals(colorString)) {
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            }
        } else {
            // Without a distinct lastColor, the header is painted in the single color with the
            // same white fade.
            imvHead.setBackgroundColor(Color.parseColor(colorString));
            int[] colors = new int[]{Color.parseColor(colorString), Color.WHITE};  //分别为开始颜色，结束颜色
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);//创建drawable
            imvItem.setBackground(gradientDrawable);

            if ("#ffffff".equals(colorString) || "#FFFFFF".equals(colorString)) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }

    /**
     * Shrinks or restores the colored header as the current page scrolls. startPos is read as a
     * step count, and scrollY is subtracted from viewFrameHeight.
     */
    public void changeShowPosition(final int startPos, int scrollY) {
        if (!isChangeHeadColor) {
            return;
        }
        //增加灰色主题
        if (Config.getInstance().getEnableGray()) {
            return;
        }
        int currentItem = mViewPager.getCurrentItem();
        if (!haveColors.containsKey(currentItem)) {
            return;
        }
        // imvFrame sits in a FrameLayout; its height is rewritten at the end of every call that
        // passes the checks above.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imvFrame.getLayoutParams();
        // Both heights start at 300dp; headHeight is the status bar plus 88dp, the collapsed
        // height.
        if (baseHeight == 0) {
            baseHeight = CommonUtils.dip2px(getActivity(), 300);
            viewFrameHeight = CommonUtils.dip2px(getActivity(), 300);
        }
        if (headHeight == 0) {
            headHeight = (int) CommonUtils.getStatusBarHeight(getActivity()) + CommonUtils.dip2px(getActivity(), 88);
        }
        // At startPos 2 or more the header collapses to headHeight, turns white, passes true to
        // headView.changeHeadColor and switches the status bar to light mode.
        if (startPos >= 2) {
            viewFrameHeight = headHeight;
            imvHead.setBackgroundColor(Color.WHITE);
            imvItem.setBackground(null);
            imvItem.setBackgroundColor(Color.WHITE);
            headView.changeHeadColor(true);
            StatusBarUtils.setStatusBarLightMode(getActivity().getWindow());
        } else {
            // Example at density 3 with a 72px status bar: base 900px, head 72 + 264 = 336px. From
            // 900, scrollY 100 at startPos 1 gives 800; a step that would reach 336 or less is
            // skipped, and a negative scrollY grows the band back up to 900.
            if (viewFrameHeight - scrollY > headHeight && viewFrameHeight - scrollY <= baseHeight && startPos >= 1) {
                viewFrameHeight = viewFrameHeight - scrollY;
                headView.changeHeadColor(false);
                StatusBarUtils.setStatusBarDarkMode(getActivity().getWindow());
            }

            // In the expanded branch the stored color is repainted on every call, even when the
            // height did not change.
            ChangeHeadRes changeHeadRes = haveColors.get(currentItem);
            if (changeHeadRes != null) {
                imvHead.setBackgroundColor(Color.parseColor(changeHeadRes.startColor));
                int[] colors = new int[]{Color.parseColor(changeHeadRes.startColor), Color.WHITE};  //分别为开始颜色，结束颜色
                GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);//创建drawable
                imvItem.setBackground(gradientDrawable);
            }
        }
        // The computed height is applied on every call that reaches this point.
        params.height = viewFrameHeight;
        imvFrame.setLayoutParams(params);
    }


    //重写该方法处理物理返回键
    @Override
    public boolean onBackPress() {
        // Back handling is delegated entirely to FragmentBackHelper, and its result is returned as
        // is.
        return FragmentBackHelper.handleBackPress(this);
    }

    /**
     * Any MediaAssetEvent reloads the head view menu, whatever its content.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshMediaMenu(MediaAssetEvent event){
        headView.loadMenu();
    }


}
