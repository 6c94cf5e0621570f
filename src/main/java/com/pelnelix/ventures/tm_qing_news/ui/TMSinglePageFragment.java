/*
 * Shows one news section: a header built from the server app config above a child fragment whose
 * class name and section id come from the fragment arguments or, failing that, from the SDK
 * config. onViewCreated registers for EventBus events, sets up the title bar and adds the child
 * fragment through getAndroidParam, while onActivityCreated adds login and logout listeners and
 * loads the app config on an IO thread, saving it and adding the header on the main thread. Login
 * changes, menu events and media asset events reload the header menu or points through the shared
 * headView. onDestroyView disposes the config request and removes every registration made in the
 * earlier callbacks.
 */
package com.pelnelix.ventures.tm_qing_news.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.ixnevex.fc.android.sdk.core.base.BaseFragment;
import com.ixnevex.fc.android.sdk.core.config.Config;
import com.ixnevex.fc.android.sdk.core.event.MediaAssetEvent;
import com.ixnevex.fc.android.sdk.core.user.OnLoginListener;
import com.ixnevex.fc.android.sdk.core.user.OnLogoutListener;
import com.ixnevex.fc.android.sdk.core.user.User;
import com.ixnevex.fc.android.sdk.core.user.UserManager;
import com.pelnelix.ventures.devkit.ServerConfig;
import com.pelnelix.ventures.devkit.utils.LogUtils;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.AppConfiger;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.Disposables;
import com.pelnelix.ventures.tm_qing_news.common.NewsUtils;
import com.pelnelix.ventures.tm_qing_news.common.ToastUtils;
import com.pelnelix.ventures.tm_qing_news.common.Track;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TMSinglePageFragment extends BaseFragment {
    private FrameLayout titleContainer;

    private FrameLayout mFrameHead;
    /**
     * Class name of the child fragment, handed to Fragment.instantiate; it is read from the
     * "plate_address" JSON key or the "fcNewsPlateAddress" config value.
     */
    private String plateAddress;
    /**
     * Section id where 0 means unset; a "plate_id" int in the bundle takes precedence over the
     * JSON value, and only a positive id lets the child fragment be added.
     */
    private int plateId;
    private Disposables disposables = new Disposables();
    private TMMainHeadView headView;
    private boolean mHideTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tm_qing_news_fragment_single_page, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        NewsUtils.initModule(getContext());
        // Registered here and unregistered in onDestroyView, so the @Subscribe methods below only
        // run while the view exists.
        EventBus.getDefault().register(this);
        mFrameHead = view.findViewById(R.id.frame_title_head);
        headView = new TMMainHeadView(this);
        titleContainer = view.findViewById(R.id.title_container);
        // 初始化 titlebar
        CommonUtils.initTitleBar(getActivity(), titleContainer);
        // Must run after titleContainer is found, because a "hide_title" flag in the arguments
        // changes its visibility.
        getAndroidParam(view.getContext());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        NewsUtils.initModule(getContext());
        UserManager.getInstance().addOnLoginListener(loginListener);
        UserManager.getInstance().addOnLogoutListener(logoutListener);
        // This instance replaces the one made in onViewCreated; it is the one that receives the
        // config header and that the listeners and event handlers call later.
        headView = new TMMainHeadView(this);
        Disposable disposable = ServerConfig.getAppConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(config -> {
                    // A null response or a missing inner config only logs an error: nothing is
                    // saved and no header is added.
                    if (config != null && config.config != null) {
                        AppConfiger.getInstance().saveConfig(getContext(), config.config);
                        headView.addHeadView(config.config, mFrameHead);
                    } else {
                        LogUtils.e("info", "app config error");
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                });

        // Kept so onDestroyView can dispose a pending request and its callback does not touch
        // mFrameHead after the view is gone.
        disposables.add(disposable);
    }

    private OnLoginListener loginListener = new OnLoginListener() {
        @Override
        public void onLogin(User user) {
            // Updates the tracking user before the header reloads the menu and the user's points.
            Track.setUser(getContext());
            if (headView != null) {
                headView.loadMenu();
                // 更新用户积分情况
                headView.updatePoint();
            }
        }
    };

    private OnLogoutListener logoutListener = new OnLogoutListener() {
        @Override
        public void onLogout() {
            // 更新用户积分情况
            headView.updatePoint();
        }
    };


    /**
     * Resolves the section id and child class name from the "plate_id" bundle int, then the
     * "androidParam" JSON string, then SDK config, and adds the child fragment only once both are
     * known.
     */
    private void getAndroidParam(Context context) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            plateId = bundle.getInt("plate_id", 0);
            String params = bundle.getString("androidParam");
            if (!TextUtils.isEmpty(params)) {
                Gson gson = new Gson();
                JsonObject paramObject = gson.fromJson(params, JsonObject.class);
                // The flag is applied only when it is a JSON boolean; a string such as "true" is
                // ignored and the title bar stays as laid out.
                if (paramObject.has("hide_title") && paramObject.get("hide_title").isJsonPrimitive()
                        && paramObject.get("hide_title").getAsJsonPrimitive().isBoolean()) {
                    mHideTitle = paramObject.get("hide_title").getAsBoolean();
                    if (mHideTitle) {
                        titleContainer.setVisibility(View.GONE);
                    } else {
                        titleContainer.setVisibility(View.VISIBLE);
                    }
                }
                // 版块id
                if (plateId == 0 && paramObject.has("plate_id")
                        && paramObject.get("plate_id").isJsonPrimitive()) {
                    // A JSON number is used as is, and a numeric string such as "12" is parsed to
                    // 12; a string like "abc" is logged and leaves the id at 0.
                    if (paramObject.get("plate_id").getAsJsonPrimitive().isNumber()) {
                        plateId = paramObject.get("plate_id").getAsInt();
                    } else if (paramObject.get("plate_id").getAsJsonPrimitive().isString()) {
                        try {
                            plateId = Integer.parseInt(paramObject.get("plate_id").getAsString());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // 版块fragment引导地址
                if (TextUtils.isEmpty(plateAddress) && paramObject.has("plate_address") && paramObject.get("plate_address")
                        .isJsonPrimitive() && paramObject.get("plate_address").getAsJsonPrimitive().isString()) {
                    // Taken only while plateAddress is still empty, so an address already set is
                    // kept.
                    plateAddress = paramObject.get("plate_address").getAsString();
                }
            }
        }
        // 参数不完整时读取默认配置
        if (plateId == 0 || TextUtils.isEmpty(plateAddress)) {
            // When either value is missing, both are read again from config, replacing even the
            // one that came from the arguments; a value that fails to parse leaves plateId
            // unchanged.
            try {
                plateId = Integer.parseInt(Config.getInstance().getString("fcNewsPlateID4"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                plateAddress = Config.getInstance().getString("fcNewsPlateAddress");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (plateId > 0 && !TextUtils.isEmpty(plateAddress)
                && getChildFragmentManager().findFragmentById(R.id.framelayout_page) == null) {
            Fragment children;
            try {
                // A class name that cannot be instantiated throws, and the catch below logs it and
                // shows a toast instead of crashing.
                children = Fragment.instantiate(context, plateAddress);
                FragmentManager childFragmentManager = getChildFragmentManager();
                FragmentTransaction beginTransaction = childFragmentManager.beginTransaction();
                beginTransaction.add(R.id.framelayout_page, children).commit();
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showToast(getContext(), "配置地址错误");
            }
        }
    }


    // 刷新菜单事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadMenu(String string) {
        // EventBus delivers every posted String to this method and to onTMViewPageSelected, so
        // each one filters on the exact value it handles.
        if (!TextUtils.isEmpty(string) && "uploadMenu".equals(string)) {
            headView.loadMenu();
        }
    }

    // 媒资变更时刷新菜单
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshMediaMenu(MediaAssetEvent event) {
        // The event's contents are not read; any media asset change reloads the whole menu.
        headView.loadMenu();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTMViewPageSelected(String eventName) {
        if ("stop_tv_original".equals(eventName)) {
            // Videos are released only while the shared flag reports that a list item player is
            // playing.
            if (com.pelnelix.ventures.tm_qing_news.config.ServerConfig.itemPlayerPlaying) {
                GSYVideoManager.releaseAllVideos();
            }
        }
    }

    @Override
    public void onDestroyView() {
        disposables.clear();
        UserManager.getInstance().removeOnLoginListener(loginListener);
        UserManager.getInstance().removeOnLogoutListener(logoutListener);
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
