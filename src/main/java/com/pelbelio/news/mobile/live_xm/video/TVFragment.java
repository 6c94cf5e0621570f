/*
 * Hosts three swipeable tabs: a native live list, then two web pages for TV and radio lists built
 * on the configured base URL, with a tab strip kept in step with the pager. onCreateView inflates
 * the layout and starts module and endpoint setup. onViewCreated queries whether the signed-in
 * user may see the live-history button and registers login and logout listeners. onActivityCreated
 * caches the context and theme color, then builds the pages. Login re-runs the permission query,
 * logout hides the button, and onDetach cancels pending requests and unregisters both listeners.
 */
package com.pelbelio.news.mobile.live_xm.video;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.pelbelio.news.mobile.base.rep.PermissonRep;
import com.pelbelio.news.mobile.live_xm.AgentWebFragment;
import com.pelbelio.news.mobile.live_xm.LiveHistoryListActivity;
import com.pelbelio.news.mobile.live_xm.LiveListFragment;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.adapter.MainViewPagerAdapter;
import com.pelbelio.news.mobile.live_xm.common.AppConfiger;
import com.pelbelio.news.mobile.live_xm.helper.FragmentBackHelper;
import com.pelbelio.news.mobile.live_xm.network.Api;
import com.pelbelio.news.mobile.live_xm.network.Api2;
import com.pelbelio.news.mobile.live_xm.network.Disposables;
import com.pelbelio.news.mobile.live_xm.util.CommonUtils;
import com.pelbelio.news.mobile.live_xm.video.utils.ConfigCallBack;
import com.pelbelio.news.mobile.live_xm.video.utils.VideoUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.ixnevex.fc.android.sdk.core.base.BaseFragment;
import com.ixnevex.fc.android.sdk.core.config.Config;
import com.ixnevex.fc.android.sdk.core.user.OnLoginListener;
import com.ixnevex.fc.android.sdk.core.user.OnLogoutListener;
import com.ixnevex.fc.android.sdk.core.user.User;
import com.ixnevex.fc.android.sdk.core.user.UserManager;
import com.pelnelix.ventures.devkit.pojo.AppConfig;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * 直播 电视 广播
 */
public class TVFragment extends BaseFragment {


    /**
     * Button that opens the live history screen; its visibility follows the permission result and
     * the login state.
     */
    private View createLiveView;
    /**
     * Pages in tab order: index 0 is the live list, 1 is TV and 2 is radio, matching the title
     * order passed to PagerNavigator.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ViewPager viewPager;
    private MagicIndicator magicIndicator;
    /**
     * Assigned in onActivityCreated and read by dip2px, so dip2px must not run before that
     * callback.
     */
    private Context context;
    /**
     * Read once before the tabs are built; used for the selected title color and for the indicator
     * line.
     */
    private int themeColor;
    /**
     * Collects the config and permission subscriptions so onDetach can cancel them together.
     */
    private Disposables disposables = new Disposables();//订阅管理
    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.video_fragment_layout, container, false);
        //1、初始化配置
        VideoUtils.initModule(getContext());
        viewPager = (ViewPager) contentView.findViewById(R.id.news_view_pager);
        magicIndicator = (MagicIndicator) contentView.findViewById(R.id.magic_indicator);

        createLiveView = contentView.findViewById(R.id.create_btn);
        createLiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转直播历史
                Intent intent = new Intent(getActivity(), LiveHistoryListActivity.class);
                startActivity(intent);
            }
        });
        //2、初始化接口地址配置
        Disposable disposable = VideoUtils.initConfig(contentView.getContext(), new ConfigCallBack() {
            @Override
            public void onSuccess(AppConfig.Config config) {

            }

            @Override
            public void onFailder() {

            }
        });
        // Kept so the config request is cancelled in onDetach if the fragment goes away before it
        // completes; both callbacks above do nothing with the result.
        disposables.add(disposable);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        CommonUtils.initTitleBar(getActivity(), view.findViewById(R.id.title_container));
        //查询直播权限
        getLivePermission();
        // Both listeners are removed again in onDetach; a login repeats the permission query.
        UserManager.getInstance().addOnLoginListener(onLoginListener);
        UserManager.getInstance().addOnLogoutListener(logoutListener);
        // The title comes from the optional "title" argument; without arguments the layout's own
        // text is left in place.
        if (getArguments() != null) {
            String title = getArguments().getString("title");
            ((TextView)view.findViewById(R.id.tv_title)).setText(title);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getContext();
        // The theme color is cached before getCategory because the navigator adapter built there
        // reads it for titles and indicator.
        themeColor = Config.getInstance().getThemeColor();
        getCategory();
    }

    /**
     * 初始化直播分类
     */
    private void getCategory() {
        // Cleared first so a repeated call rebuilds exactly three pages instead of appending more.
        fragments.clear();
        fragments.add(new LiveListFragment());

        Bundle bundleDS = new Bundle();
        bundleDS.putString("title", "电视");
        // Each web page loads a path under the configured base URL, handed to AgentWebFragment
        // under the "load_url" key together with a "title".
        String loadUrlDS = Config.getInstance().getBaseUrl() + "/application/tvradio/h5/tvList.html";
        bundleDS.putString("load_url", loadUrlDS);
        AgentWebFragment agentWebFragmentDS = AgentWebFragment.newInstance(bundleDS);
        fragments.add(agentWebFragmentDS);

        Bundle bundleGB = new Bundle();
        bundleGB.putString("title", "广播");
        String loadUrlGB = Config.getInstance().getBaseUrl() + "/application/tvradio/h5/gbList.html";
        bundleGB.putString("load_url", loadUrlGB);
        AgentWebFragment agentWebFragmentGB = AgentWebFragment.newInstance(bundleGB);
        fragments.add(agentWebFragmentGB);

        // Uses the child fragment manager so the pages are owned by this fragment rather than by
        // the activity.
        MainViewPagerAdapter viewPagerAdapter = new MainViewPagerAdapter(getChildFragmentManager(), fragments, null);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setCurrentItem(0);
        final CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // Adjust mode spreads the three titles evenly across the strip's width.
        commonNavigator.setAdjustMode(true);
        // Title order must match the fragment order above, because a title click selects the page
        // at the same index.
        commonNavigator.setAdapter(new PagerNavigator("直播", "电视", "广播"));
        magicIndicator.setNavigator(commonNavigator);
        // Pager events are forwarded to the indicator by hand; without this listener the tab strip
        // would not follow swipes or selection.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // Any playing video is released on every page change, so playback does not
                // continue on a tab that is no longer shown.
                GSYVideoManager.releaseAllVideos();
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
    }

    //pix转换
    public int dip2px(float dp) {
        // Rounds to the nearest pixel: at density 3.0, dip2px(18) gives 18 * 3 + 0.5 = 54.5,
        // truncated to 54.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }



    @Override
    public void onDetach() {
        // Cancels outstanding subscriptions so results do not reach a detached fragment; the
        // listeners are removed to match their registration in onViewCreated.
        disposables.clear();//取消网络请求
        UserManager.getInstance().removeOnLoginListener(onLoginListener);
        UserManager.getInstance().removeOnLogoutListener(logoutListener);
        super.onDetach();
    }

    @Override
    public boolean onBackPress() {
        // Back handling is delegated to FragmentBackHelper for this fragment, and its boolean is
        // returned unchanged.
        return FragmentBackHelper.handleBackPress(this);
    }

    /**
     * 栏目
     */
    private class PagerNavigator extends CommonNavigatorAdapter {

        /**
         * Fixed list of tab titles from the constructor; Arrays.asList gives a fixed-size list in
         * the given order.
         */
        private List<String> categoryList;

        PagerNavigator(String... titles) {
            categoryList = Arrays.asList(titles);
        }

        @Override
        public int getCount() {
            return categoryList == null ? 0 : categoryList.size();
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int position) {
            ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
            colorTransitionPagerTitleView.setNormalColor(Color.rgb(90, 90, 90));
            colorTransitionPagerTitleView.setTextSize(16);
            colorTransitionPagerTitleView.setSelectedColor(themeColor);
            colorTransitionPagerTitleView.setText(categoryList.get(position));
            // The lambda captures position, so clicking a title selects the page with the same
            // index.
            colorTransitionPagerTitleView.setOnClickListener(view -> viewPager.setCurrentItem(position));
            return colorTransitionPagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
            // Sizes are given in dp and converted through dip2px, which needs the context cached
            // in onActivityCreated.
            indicator.setLineWidth(dip2px(18));
            indicator.setLineHeight(dip2px(4));
            indicator.setRoundRadius(dip2px(4));
            indicator.setColors(themeColor);
            return indicator;
        }
    }

    /**
     * Shows the create button only when the server grants permission to the current user; with no
     * user or an empty id nothing is requested and the visibility stays as it was.
     */
    private void getLivePermission() {
        HashMap<String, Object> params = new HashMap<>();
        User user = UserManager.getInstance().getUser();
        String id = null;
        if (user != null) {
            id = user.getId();
        }
        if (TextUtils.isEmpty(id)) {
            return;
        }
        params.put("user_id", id);
        Observable<PermissonRep> result = Api.getInstance().service.getPermission(params);
        AppConfig.Config appConfig = AppConfiger.getInstance().getConfig(getActivity());
        // The V2 endpoint, which also takes the config header, replaces the default request only
        // when the app config's liveVersion is exactly "V2"; with no config or any other value the
        // first endpoint is used.
        if (appConfig != null && !TextUtils.isEmpty(appConfig.liveVersion) && appConfig.liveVersion.equals("V2")) {
            result = Api2.getService().getPermissionV2(appConfig.header,params);
        }
        disposables.add(result.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(permissonRep -> {
                    // A false ret hides the button but keeps its space in the layout, since
                    // INVISIBLE is used rather than GONE.
                    if (!permissonRep.isRet()) {
                        createLiveView.setVisibility(View.INVISIBLE);
                    } else {
                        createLiveView.setVisibility(View.VISIBLE);
                    }
                }, e -> {
                    // Errors are only logged; the button keeps its previous visibility.
                    e.printStackTrace();
                }));
    }

    /**
     * Created with the fragment so the same instance can be added and later removed; on login it
     * refreshes the user in VideoUtils and repeats the permission query.
     */
    private OnLoginListener onLoginListener = new OnLoginListener() {
        @Override
        public void onLogin(User user) {
            VideoUtils.setUser(getContext());
            getLivePermission();
        }
    };
    private OnLogoutListener logoutListener = new OnLogoutListener() {
        @Override
        public void onLogout() {
            // Logout hides the button at once without a server call.
            createLiveView.setVisibility(View.INVISIBLE);
        }
    };
}
