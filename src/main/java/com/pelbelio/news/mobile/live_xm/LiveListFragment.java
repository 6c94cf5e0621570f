/*
 * Shows a paged, pull-to-refresh list of live broadcasts for one plate, counts down to the start
 * of broadcasts that have not begun, and shows a button opening a two-entry popup when the
 * logged-in user has permission. On first view creation it reads the plate id, wires the list and
 * refresh callbacks, then fetches the app config; success and failure both go to loadData, which
 * checks permission, triggers the first refresh and starts a one-second timer. Refresh resets the
 * shared page counter and replaces mList, while load-more appends. Login, logout and an EventBus
 * event re-check permission, hide the button or refresh, and onDestroyView releases these hooks.
 */
package com.pelbelio.news.mobile.live_xm;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.pelbelio.news.mobile.base.rep.BaseRep;
import com.pelbelio.news.mobile.base.rep.PermissonRep;
import com.pelbelio.news.mobile.live_xm.adapter.LiveListNewAdapter;
import com.pelbelio.news.mobile.live_xm.common.AppConfiger;
import com.pelbelio.news.mobile.live_xm.event.EventLiveListRefresh;
import com.pelbelio.news.mobile.live_xm.network.Api;
import com.pelbelio.news.mobile.live_xm.network.Api2;
import com.pelbelio.news.mobile.live_xm.network.Disposables;
import com.pelbelio.news.mobile.live_xm.pojo.LiveDetailsRes;
import com.pelbelio.news.mobile.live_xm.pojo.ServiceConfigResp;
import com.pelbelio.news.mobile.live_xm.util.CommonUtils;
import com.pelbelio.news.mobile.live_xm.util.ScreenUtil;
import com.pelbelio.news.mobile.live_xm.util.ServerConfig;
import com.pelbelio.news.mobile.live_xm.util.ShareUtil;
import com.pelbelio.news.mobile.live_xm.util.StatisticsManager;
import com.pelbelio.news.mobile.live_xm.video.utils.ConfigCallBack;
import com.pelbelio.news.mobile.live_xm.video.utils.VideoUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ixnevex.fc.android.sdk.core.config.Config;
import com.ixnevex.fc.android.sdk.core.user.OnLoginListener;
import com.ixnevex.fc.android.sdk.core.user.OnLogoutListener;
import com.ixnevex.fc.android.sdk.core.user.User;
import com.ixnevex.fc.android.sdk.core.user.UserManager;
import com.pelnelix.ventures.devkit.pojo.AppConfig;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 直播列表
 */
public class LiveListFragment extends LazyFragment {

    SmartRefreshLayout refreshLayout;
    RecyclerView rvList;
    /**
     * Backing list handed to the adapter, so getList and the timer edit it in place and then
     * notify the adapter.
     */
    List<LiveDetailsRes> mList;
    LiveListNewAdapter adapter;

    private View rootView;

    /**
     * Created in loadData, cancelled in onDestroyView and started again in onViewCreated when the
     * kept root view is reused.
     */
    private CountDownTimer timer;
    /**
     * Parses each item's startTime; a string not in this pattern, or a null one, makes the timer
     * skip that item.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);//开播时间的时间格式

    private Disposables disposables = new Disposables();
    private PopupWindow popupWindow;
    /**
     * Computed once, when the popup is first built, and reused for every later showing.
     */
    private int[] windowPos;
    private Button mLiveBtn;

    /**
     * Comes from the plate_id argument, or from plantId in json_parameter when that argument is 0;
     * sent to the V2 list call and used for visit logging only when positive.
     */
    private int mPlateId;
    private String mPlateName;

    private boolean isHaveWaitLive = false; //是否有未开始的直播
    /**
     * Carries the "domain" base URL and is sent with every V2 request.
     */
    private Map<String, Object> header = new HashMap<>();

    /**
     * Set only when initConfig succeeds; stays null on failure, so getList then uses the first
     * API.
     */
    private AppConfig.Config config;

    private OnLoginListener onLoginListener = new OnLoginListener() {
        @Override
        public void onLogin(User user) {
            // Re-queries permission so the button reflects the user who just logged in.
            getLivePermission();
        }
    };

    private OnLogoutListener logoutListener = new OnLogoutListener() {
        @Override
        public void onLogout() {
            //退出后隐藏直播按钮
            mLiveBtn.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * True when onCreateView inflated a new root view; false when the view kept from an earlier
     * call is reused, and setup is then skipped.
     */
    private boolean needBuild;

    @Override
    protected void loadLazyData() {
        // Returns for a reused view whose adapter is missing or already filled; a freshly built
        // view, or a reused one with an empty list, gets an automatic refresh.
        if (!needBuild && (adapter == null || adapter.getItemCount() > 0)) {
            return;
        }
        refreshLayout.autoRefresh();////自动下拉刷新
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Logs one visit record on becoming visible and one on leaving, differing only in the
        // "0"/"1" argument; nothing is logged while the plate id is not positive.
        if (isVisibleToUser) {
            if (mPlateId > 0) {
                //---------------埋点----------------------//
                StatisticsManager.pageInfoVisit(CommonUtils.getUserMobile(), mPlateId + "",
                        mPlateName, 0, 1, 1,
                        "0", "2",
                        "", mPlateId + "");
            }
        } else {
            if (mPlateId > 0) {
                //---------------埋点----------------------//
                StatisticsManager.pageInfoVisit(CommonUtils.getUserMobile(), mPlateId + "",
                        mPlateName, 0, 1, 1,
                        "1", "2",
                        "", mPlateId + "");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated once and kept across view destruction, so later calls return
        // the same view with its state.
        needBuild = rootView == null;
        if (needBuild) {
            rootView = inflater.inflate(R.layout.fragement_list_live_layout, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A reused root view already has its adapter, listeners and refresh callbacks, so setup is
        // not repeated. Listeners, the EventBus subscription and the timer released in
        // onDestroyView are restored for that view.
        if (!needBuild) {
            UserManager.getInstance().addOnLoginListener(onLoginListener);
            UserManager.getInstance().addOnLogoutListener(logoutListener);
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            if (timer != null) {
                timer.start();
            }
            return;
        }
        VideoUtils.initModule(getContext());
        ShareUtil.initSaasApi();
        Bundle bundle = getArguments();
        if (bundle != null) {
            mPlateId = bundle.getInt("plate_id");
            mPlateName = bundle.getString("plate_name");
            // A plate_id of 0, which is also what a missing key yields, falls back to plantId
            // parsed from the json_parameter JSON.
            if (mPlateId == 0) {
                Gson gson = new Gson();
                String jsonString = bundle.getString("json_parameter");
                ServiceConfigResp serviceFromJson = gson.fromJson(jsonString, ServiceConfigResp.class);
                if (serviceFromJson != null) {
                    mPlateId = Integer.parseInt(serviceFromJson.plantId);
                }
            }
        }

        UserManager.getInstance().addOnLoginListener(onLoginListener);
        UserManager.getInstance().addOnLogoutListener(logoutListener);

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        rvList = view.findViewById(R.id.cd_recycle_view);
        refreshLayout = view.findViewById(R.id.cd_swipe_refresh_layout);

        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));

        mLiveBtn = view.findViewById(R.id.live_btn);
        mLiveBtn.setOnClickListener(v -> showPopupWindow());
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mList = new ArrayList<>();

        adapter = new LiveListNewAdapter(getActivity(), mList);
        rvList.setAdapter(adapter);

        header.put("domain", Config.getInstance().getBaseUrl());

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getList(true);
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh resets page to 1 before the request so the first page is fetched again;
                // load-more keeps the current page.
                page = 1;
                getList(false);
            }
        });

        // The first load waits for the config because config.liveVersion chooses the list API;
        // both callbacks call loadData, so the list loads either way.
        Disposable disposable = VideoUtils.initConfig(view.getContext(), new ConfigCallBack() {
            @Override
            public void onSuccess(AppConfig.Config config) {
                LiveListFragment.this.config = config;
                loadData();
            }

            @Override
            public void onFailder() {
                loadData();
            }
        });

        disposables.add(disposable);
    }

    private void loadData() {
        getLivePermission();//获取用户权限
        refreshLayout.autoRefresh();////自动下拉刷新
        // Runs 24 hours with one-second ticks, recomputing the countdown of every item whose
        // liveStatus is 0 from its startTime.
        timer = new CountDownTimer(24 * 60 * 60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (adapter != null && adapter.getItemCount() > 0) {
                    for (int i = 0; i < mList.size(); i++) {
                        //更新未开始直播的状态为正在直播。
                        if (mList.get(i).liveStatus == 0) {
                            isHaveWaitLive = true;
                            Date date = null;
                            try {
                                date = dateFormat.parse(mList.get(i).startTime);
                            } catch (ParseException | NullPointerException e) {
                                e.printStackTrace();
                            }
                            if (date == null) {
                                continue;
                            }
                            // With a start 5500 ms away the countdown becomes 4500; once 1000 ms
                            // or less remain, countdown is 0 and liveStatus becomes 1, so later
                            // ticks skip the item.
                            long BetweenTime = date.getTime() - System.currentTimeMillis();
                            if (BetweenTime > 1000) {
                                mList.get(i).countdown = BetweenTime - 1000L;
                            } else {
                                mList.get(i).countdown = 0L;
                                mList.get(i).liveStatus = 1;
                            }
                            // Passes the item as a payload so the adapter can rebind just that
                            // row.
                            adapter.notifyItemChanged(i, mList.get(i));
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                isHaveWaitLive = false;
                timer.cancel();
            }
        }.start();
    }

    /**
     * Next page to request: starts at 1, reset by refresh, and incremented after each non-empty
     * response.
     */
    private int page = 1;

    private void getList(boolean loadmore) {
        User user = UserManager.getInstance().getUser();
        // Stays null when no user is logged in or the id is empty.
        String userId = null;
        if (user != null && !TextUtils.isEmpty(user.getId())) {
            userId = user.getId();
        }

        Observable<BaseRep<List<LiveDetailsRes>>> liveList = Api.getInstance().service.getLiveList(ServerConfig.getChannelId(getContext()), page, userId);
        // The V2 service is used only when liveVersion is exactly "V2"; it also takes the domain
        // header and the plate id.
        if (config != null && !TextUtils.isEmpty(config.liveVersion) && config.liveVersion.equals("V2")) {
            liveList = Api2.getService().getLiveListV2(header, ServerConfig.getChannelId(getContext()), page, userId, mPlateId);
        }
        Disposable disposable = liveList.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseRep<List<LiveDetailsRes>>>() {
                    @Override
                    public void accept(BaseRep<List<LiveDetailsRes>> listBaseRep) throws Exception {
                        // Refresh clears the list before appending, so the response replaces it;
                        // load-more appends to what is shown.
                        if (!loadmore) {
                            mList.clear();
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        // An empty page leaves page unchanged, so the next load-more asks for the
                        // same page again.
                        if (listBaseRep.getData().size() > 0) {
                            page++;
                        }
                        mList.addAll(listBaseRep.getData());
                        adapter.notifyDataSetChanged();

                    }
                }, throwable -> {
                    // An error only ends the spinner; the list and page are left as they were.
                    throwable.printStackTrace();
                    if (!loadmore) {
                        refreshLayout.finishRefresh();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                });
        disposables.add(disposable);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnListRefresh(EventLiveListRefresh eventLiveListRefresh) {
        // Runs the same refresh as a pull-down, on the main thread.
        refreshLayout.autoRefresh();////自动下拉刷新
    }

    @Override
    public void onDestroyView() {
        // Hooks are removed here because they touch this view's widgets; onViewCreated adds them
        // again if the kept view is reused.
        UserManager.getInstance().removeOnLoginListener(onLoginListener);
        UserManager.getInstance().removeOnLogoutListener(logoutListener);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        disposables.clear();
        // The countdown stops with the view and is restarted in onViewCreated when the kept view
        // comes back.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroyView();
    }

    // 获取用户是否有直播发布权限
    private void getLivePermission() {
        HashMap<String, Object> params = new HashMap<>();
        String user_id = null;
        User user = UserManager.getInstance().getUser();
        if (user != null) {
            user_id = user.getId();
        }
        // With no user or an empty id nothing is requested and the button keeps its current
        // visibility.
        if (TextUtils.isEmpty(user_id)) {
            return;
        }
        params.put("user_id", user_id);

        Observable<PermissonRep> getpermission = Api.getInstance().service.getPermission(params);

        // The version here comes from AppConfiger's config, not from the config field getList
        // uses.
        AppConfig.Config config = AppConfiger.getInstance().getConfig(getActivity());
        if (config != null && !TextUtils.isEmpty(config.liveVersion) && config.liveVersion.equals("V2")) {
            getpermission = Api2.getService().getPermissionV2(header, params);
        }
        Disposable disposable = getpermission.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rep -> {
                    // isRet false hides the button and true shows it.
                    if (!rep.isRet()) {
                        mLiveBtn.setVisibility(View.INVISIBLE);
                    } else {
                        mLiveBtn.setVisibility(View.VISIBLE);
                    }
                }, throwable -> throwable.printStackTrace());
        disposables.add(disposable);
    }

    /**
     * 显示PopupWindow
     */
    private void showPopupWindow() {

        // The popup is built on the first click only; later clicks reuse it and its stored
        // position.
        if (popupWindow == null) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_video_popup, null);
            LinearLayout linearVideo = view.findViewById(R.id.linear_video);
            LinearLayout linearImgTxt = view.findViewById(R.id.linear_img_txt);

            //视频直播
            linearVideo.setOnClickListener(v -> {
                startActivity(new Intent(getActivity(), LiveHistoryListActivity.class));
                popupWindow.dismiss();
            });

            //图文直播
            linearImgTxt.setOnClickListener(v -> {
                startActivity(new Intent(getActivity(), LiveGraphicActivity.class));
                popupWindow.dismiss();
            });
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(getActivity().getDrawable(R.drawable.live_xm_select_bg));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            //获取View的坐标
            int[] location = new int[2];
            // The button's screen position is read once, at build time, so later moves of the
            // button do not change where the popup appears.
            mLiveBtn.getLocationOnScreen(location);
            // 当前按钮位置
            windowPos = calculatePopWindowPos(view, view, location[0], location[1]);
        }
        popupWindow.showAtLocation(mLiveBtn, Gravity.NO_GRAVITY, windowPos[0], windowPos[1]);
    }

    /**
     * 获取PopupWindow显示的位置
     *
     * @param anchorView 用于获取屏幕尺寸的View
     * @param contentView 要显示的View
     * @param anchorLoc X坐标
     * @param anchorHeight Y坐标
     * @return 坐标的具体位置
     */
    public int[] calculatePopWindowPos(final View anchorView, final View contentView, int anchorLoc, int anchorHeight) {
        final int windowPos[] = new int[2];
        final int anchorLocX = anchorLoc;
        final int anchorLocY = anchorHeight;
        // 获取屏幕的高宽
        final int screenHeight = ScreenUtil.getScreenHeight(anchorView.getContext());
        final int screenWidth = UIUtil.getScreenWidth(anchorView.getContext());
        // Measuring with UNSPECIFIED gives the content's natural size before it is ever shown.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // 计算contentView的高宽
        final int windowHeight = contentView.getMeasuredHeight();
        final int windowWidth = contentView.getMeasuredWidth();
        // 判断需要向上弹出还是向下弹出显示
        final boolean isNeedShowUp = (anchorLocY + windowHeight > screenHeight);
        final boolean isNeedShowLeft = (anchorLocX < screenWidth / 2);
        if (isNeedShowUp) {
            windowPos[1] = anchorLocY - windowHeight;
        } else {
            windowPos[1] = anchorLocY + 48;
        }
        if (isNeedShowLeft) {
            windowPos[0] = anchorLocX;
        } else {
            // Example: screen width 1080, button x 900, popup width 400; 900 is not in the left
            // half, so x = 900 - 400 + 72 = 572.
            windowPos[0] = anchorLocX - windowWidth + 72;
        }
        return windowPos;
    }
}
