/*
 * Shows a web page inside a fragment through AgentWeb, adds the signed-in user's token and id to
 * its URL, swaps in a local font, and exposes a JavaScript bridge named "tmObj" to the page. Page
 * scripts report detail info through the bridge, and it is cached in infoHashMap under the web
 * view's current URL. Starring, sharing, reprint checks and back navigation all look up the entry
 * for whatever URL is showing now. A login event reloads the current page with the user
 * parameters, and EventBus font-size events are passed on to a page function. EventBus and the
 * login listener are registered in onViewCreated and released in onDestroyView and onDetach.
 */
package com.ixnevex.matrixnum.ui.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.ixnevex.android.easysocial.pojo.WebPageObject;
import com.ixnevex.fc.android.sdk.core.ChangeSize;
import com.ixnevex.fc.android.sdk.core.share.ShareX;
import com.ixnevex.fc.android.sdk.core.user.OnLoginListener;
import com.ixnevex.fc.android.sdk.core.user.User;
import com.ixnevex.fc.android.sdk.core.user.UserManager;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.BaseResult;
import com.ixnevex.matrixnum.bean.WebUser;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.network.NetDataUtil;
import com.ixnevex.matrixnum.ui.activity.PersonalMatrixActivity;
import com.ixnevex.matrixnum.utils.AppConfiger;
import com.ixnevex.matrixnum.utils.DeviceIdUtils;
import com.ixnevex.matrixnum.utils.Disposables;
import com.ixnevex.matrixnum.utils.GSEventManager;
import com.ixnevex.matrixnum.utils.JumpUtils;
import com.ixnevex.matrixnum.utils.StatisticsManager;
import com.ixnevex.matrixnum.utils.Track;
import com.ixnevex.matrixnum.utils.UITools;
import com.ixnevex.matrixnum.utils.UIUtils;
import com.ixnevex.tmkit.dev.track2.TrackUtils;
import com.pelnelix.ventures.devkit.TmDevkit;
import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.pelnelix.ventures.devkit.utils.LogUtils;
import com.pelnelix.ventures.devkit.web.AndroidBug5497Workaround;
import com.pelnelix.ventures.devkit.web.TmHttpsWebViewClient;
import com.xw.dlnaplayer.ui.SearchDialogActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;

import me.bravanex.android.devkit.utils.SPEditor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MatrixH5Fragment extends Fragment implements OnFragmentBack {

    private static final String FONT_FAMILY = "fcFont";

    /**
     * Asset path served for the font request; onViewCreated replaces it with the "fc_h5_font"
     * preference when that value is non-empty.
     */
    private String APP_FONT_PATH = "Songti.ttc";

    private AgentWeb mAgentWeb;

    /**
     * Set by handInnerLogin and consumed once in doUpdateVisitedHistory, so the reload after login
     * clears the earlier history and back cannot return to the logged-out URL.
     */
    private boolean needClearHistory;

    /**
     * Made fresh on each informationCallback and sent to Track.showDetail; onKeyBack sends the
     * same value to Track.disDetail, so only the most recent detail view is paired.
     */
    private String mUUID;

    private H5Callback h5Callback;

    private int infoId;

    private Disposables disposables = new Disposables();

    /**
     * Keyed by the full URL that WebView.getUrl returns, appended parameters included; a value may
     * be null because putInfo stores whatever the JSON parse produced.
     */
    private HashMap<String, JSInfo> infoHashMap = new HashMap<>();

    /**
     * Host of the raw "load_url" argument; volatile because the bridge methods read it on the
     * JavaScript bridge thread, not the UI thread.
     */
    private volatile String mTrustedHost;

    /**
     * Written on the UI thread by doUpdateVisitedHistory and read by isTrustedPage from the bridge
     * thread.
     */
    private volatile String mCurrentUrl;

    /**
     * Expected bundle keys are "load_url" (String) and "info_id" (int, default 0).
     */
    public static MatrixH5Fragment newInstance(Bundle bundle){
        MatrixH5Fragment fragment = new MatrixH5Fragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_matrix_h5, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // With no arguments loadUrl stays null, so appendParameter returns null and mTrustedHost
        // stays null, which makes isTrustedPage false.
        String loadUrl = null;
        Bundle bundle = getArguments();
        if(bundle != null){
            loadUrl = bundle.getString("load_url");
            infoId = bundle.getInt("info_id", 0);
        }


        EventBus.getDefault().register(this);
        String appendUrl = appendParameter(UserManager.getInstance().getUser(), loadUrl);
        // The host comes from the URL before any parameters are added, and later pages are
        // compared against it.
        mTrustedHost = loadUrl == null ? null : Uri.parse(loadUrl).getHost();
        mCurrentUrl = appendUrl;

        SPEditor spEditor = new SPEditor(view.getContext(), "fc_web");
        String font_path = spEditor.getString("fc_h5_font");
        if (!TextUtils.isEmpty(font_path)) {
            APP_FONT_PATH = font_path;
        }

        // The custom client is attached before go(), so font injection and request interception
        // already apply to the first load.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent((ViewGroup) view, new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .setWebViewClient(mWebViewClient)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他应用时，弹窗咨询用户是否前往其他应用
                .interceptUnkownUrl() //拦截找不到相关页面的Scheme
                .createAgentWeb()
                .ready()
                .go(appendUrl);

        WebSettings webSettings = mAgentWeb.getAgentWebSettings().getWebSettings();

        // UA 追加 agentweb 标识和 TmDevkit 的 UA
        if(TmDevkit.isInit() && !TextUtils.isEmpty(TmDevkit.getInstance().getUserAgent())){
            // The user agent is extended only when TmDevkit is initialised and gives a non-empty
            // agent string.
            String userAgenrString = webSettings.getUserAgentString();
            webSettings.setUserAgentString(userAgenrString + " agentweb/4.0.2 " + " " + TmDevkit.getInstance().getUserAgent());
        }

        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDisplayZoomControls(false);
        // Text zoom is pinned at 100 so the system font scale does not resize the page; size
        // changes go through changeSize instead.
        webSettings.setTextZoom(100); // 固定缩放

        // The bridge keeps the context it is given here, which is the context at view creation.
        mAgentWeb.getJsInterfaceHolder().addJavaObject("tmObj", new AndroidInterface(getContext()));

        UserManager.getInstance().addOnLoginListener(onLoginListener);

        AndroidBug5497Workaround.assistActivity(getActivity());
    }

    private OnLoginListener onLoginListener = new OnLoginListener() {
        @Override
        public void onLogin(User user) {
            // The cached info for this URL is dropped because the reload uses a different URL
            // (with the id and token), so the page reports its info again.
            String url = mAgentWeb.getWebCreator().getWebView().getUrl();
            infoHashMap.remove(url);
            if(!TextUtils.isEmpty(url)){
                String appendUrl = handInnerLogin(url);
                mAgentWeb.getUrlLoader().loadUrl(appendUrl);
            }
        }
    };

    private TmHttpsWebViewClient mWebViewClient = new TmHttpsWebViewClient(){

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            // Kept current on every history update so isTrustedPage checks the page that is
            // actually showing.
            mCurrentUrl = url;
            if(needClearHistory){
                needClearHistory = false;
                // Clearing history only after the new entry is recorded leaves the post-login page
                // as the only entry.
                view.clearHistory();
            }
        }

        @Override
        public void onPageFinished(final WebView view, String url) {

            // Adds a style element whose @font-face source URL contains "placeholder.ttc" and sets
            // it as the body font; shouldInterceptRequest answers that URL with the local asset.
            // It runs after every page finishes.
            String script = "javascript:!function(){" +
                    "s=document.createElement('style');" +
                    "s.innerHTML=\"@font-face{font-family:" + FONT_FAMILY + ";src:url('****/fonts/placeholder.ttc');}\";" +
                    "document.getElementsByTagName('head')[0].appendChild(s);" +
                    "document.getElementsByTagName('body')[0].style.fontFamily = \"" + FONT_FAMILY + "\";" +
                    "}()";

            view.loadUrl(script);

            super.onPageFinished(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // The parent response is kept for every request that is not the font marker.
            WebResourceResponse response = super.shouldInterceptRequest(view, request);

            String url = request.getUrl().toString();
            if (url != null && url.contains("placeholder.ttc")) {
                try {
                    // If the asset cannot be opened, the IOException is logged and the parent
                    // response is returned.
                    response = new WebResourceResponse("application/x-font-ttf", "UTF8", getActivity().getAssets().open(APP_FONT_PATH));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            return response;
        }
    };

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // h5Callback is set only when the host activity implements H5Callback; otherwise it stays
        // null and every updateJsInfo call below is skipped.
        if(getActivity() instanceof H5Callback){
            h5Callback = ((H5Callback) getActivity());
        }
    }

    @Override
    public void onDetach() {
        // Undoes the login listener registration from onViewCreated.
        UserManager.getInstance().removeOnLoginListener(onLoginListener);
        disposables.clear();
        super.onDetach();
    }

    @Override
    public void onPause() {
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Matches the EventBus registration in onViewCreated, so it is balanced for each created
        // view.
        EventBus.getDefault().unregister(this);
        mAgentWeb.getWebLifeCycle().onDestroy();
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeSize(ChangeSize changeSize){
        // Calls the page function "setInfoDetailFont" with the new size as a string.
        mAgentWeb.getJsAccessEntrace().quickCallJs("setInfoDetailFont", String.valueOf(changeSize.size));
    }

    @Override
    public boolean onKeyBack() {
        // The URL is read before going back so the entry for the page being left can be removed,
        // and then read again for the page that is now showing.
        String url = mAgentWeb.getWebCreator().getWebView().getUrl();
        boolean canBack = mAgentWeb.back();
        if(canBack){
            // Removing the entry ends that page's detail tracking under the latest mUUID.
            JSInfo tmpInfo = infoHashMap.remove(url);
            if(tmpInfo != null){
                Track.disDetail(tmpInfo.informationId, mUUID);
            }

            if(h5Callback != null){
                url = mAgentWeb.getWebCreator().getWebView().getUrl();
                JSInfo jsInfo = infoHashMap.get(url);
                // The info for the new page may be null when it never reported any, and the
                // callback receives that null.
                h5Callback.updateJsInfo(jsInfo);
            }
        }
        return canBack;
    }

    /**
     * Toggles the favourite state of the page being shown, using its cached info; pages with no
     * info or an informationId of 0 are ignored.
     */
    public void handleStar(){
        Observable<BaseResult> observable;
        String url = mAgentWeb.getWebCreator().getWebView().getUrl();
        JSInfo jsInfo = infoHashMap.get(url);
        // 只能收藏咨询信息
        if(jsInfo != null && jsInfo.informationId != 0){
            // A null user means no one is logged in, and the method stops without making a
            // request.
            User user = UITools.toLogin(getContext());
            if(user == null){
                return;
            }

            String memberId = user.getId();
            // starId 0 means not yet starred, so it adds; any other value removes. Type 1 uses the
            // star endpoints with statistics category 4, other types use the theme endpoints with
            // category 1.
            if(jsInfo.starId == 0){// 0：未收藏，1：以收藏
                Star star = getStar();
                String starJson = new Gson().toJson(star);
                if(jsInfo.type == 1){
                    observable = Api.getInstance().service.addStar(jsInfo.informationId, memberId, true,
                            null, starJson, 1);

                    StatisticsManager.collect(user.getMobile(), String.valueOf(jsInfo.informationId), getWebTitle(), 4, true);
                }else {
                    observable = Api.getInstance().service.addThemeStar(jsInfo.informationId, memberId, "true",
                            null, starJson, 1);

                    StatisticsManager.collect(user.getMobile(), String.valueOf(jsInfo.informationId), getWebTitle(), 1, true);
                }
            }else {
                if(jsInfo.type == 1){
                    observable = Api.getInstance().service.deleteStar(jsInfo.informationId, memberId);
                    StatisticsManager.collect(user.getMobile(), String.valueOf(jsInfo.informationId), getWebTitle(), 4, false);
                }else {
                    observable = Api.getInstance().service.deleteThemeinStar(jsInfo.informationId, memberId);
                    StatisticsManager.collect(user.getMobile(), String.valueOf(jsInfo.informationId), getWebTitle(), 1, false);
                }
            }

            // Requests run on the io scheduler and results arrive on the main thread, where the
            // cached JSInfo is changed directly so the next toggle goes the other way.
            Disposable sub = observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        if(result.code == 200){
                            // The new state is chosen from starId at response time: above 0
                            // becomes 0 (removed), anything else becomes 1.
                            if(jsInfo.starId > 0){
                                jsInfo.starId = 0;
                                Track.disCollect(jsInfo.informationId);
                                UITools.toastShowLong(getContext(), "取消收藏成功");
                                if( h5Callback != null){
                                    h5Callback.updateJsInfo(jsInfo);
                                }
                            }else {
                                Track.collect(jsInfo.informationId);
                                if (!TextUtils.isEmpty(result.showMsg)){
                                    UITools.toastShowLong(getActivity(), result.showMsg);
                                }else UITools.toastShowLong(getContext(), "收藏成功");
                                jsInfo.starId = 1;
                                if( h5Callback != null){
                                    h5Callback.updateJsInfo(jsInfo);
                                }
                            }
                        }else {
                            // Any code other than 200 is shown as a network error and starId stays
                            // unchanged.
                            UITools.toastShowLong(getContext(), "网络错误");
                        }
                    }, e -> {
                        e.printStackTrace();
                        if(!TextUtils.isEmpty(NetDataUtil.getMessage(e))){
                            UITools.toastShowLong(getContext(), NetDataUtil.getMessage(e));
                        }
                        LogUtils.e("info", "点赞或取消操作失败");
                    });
            // Tracked so onDetach can dispose any request still running.
            disposables.add(sub);

        }
    }

    private Star getStar(){
        String url = mAgentWeb.getWebCreator().getWebView().getUrl();
        Star starBody = new Star();
        if(!TextUtils.isEmpty(url)){
            User user = UserManager.getInstance().getUser();
            if(user != null){
                // 去掉自动追加的参数
                url = removeParameter(user, url);
                String memberId = user.getId();
                if(url.endsWith("/undefined")){
                    starBody.h5url = replaceLast(url, "/undefined", "");
                }else if(url.endsWith("/"+memberId)){
                    starBody.h5url = replaceLast(url, "/"+memberId, "");
                }
            }
        }
        return starBody;
    }

    /**
     * 新闻分享成功后，改变分享数量
     */
    public void handleShareCallback(){
        // After a share succeeds, increments "forward_num" through UIUtils.incNum and records the
        // share, but only for pages whose info has a non-zero informationId.
        String url = mAgentWeb.getWebCreator().getWebView().getUrl();
        JSInfo jsInfo = infoHashMap.get(url);
        if(jsInfo != null && jsInfo.informationId != 0){
            Disposable disposable = UIUtils.incNum(getActivity(), jsInfo.informationId, "forward_num", jsInfo.type, 2);
            disposables.add(disposable);
            Track.share(jsInfo.informationId);
        }else {
            LogUtils.e("TAGTAG", "获取js信息失败");
        }
    }

    public boolean canReprint() {
        String url = mAgentWeb.getWebCreator().getWebView().getUrl();
        JSInfo jsInfo = infoHashMap.get(url);
        // With no cached info the page can be reprinted; only an explicit isReprint of 0 blocks
        // it.
        return jsInfo == null || jsInfo.isReprint != 0;
    }

    public String getShareLoadUrl() {
        String url = mAgentWeb.getWebCreator().getWebView().getUrl();
        if (!TextUtils.isEmpty(url)) {
            User user = UserManager.getInstance().getUser();
            if (user != null) {
                // 去掉自动追加的参数
                url = removeParameter(user, url);
                // 用户id替换成undefined
                if (!TextUtils.isEmpty(url) && url.endsWith("/" + user.getId())) {
                    url = replaceLast(url, "/" + user.getId(), "/undefined");
                }
            }
        }

        return url;
    }

    /**
     * 应用内登陆成功后
     */
    private String handInnerLogin(String url){
        // Called only from onLogin, where a user is expected; getUser must be non-null here. Every
        // "/undefined" segment is replaced, not just the last one.
        needClearHistory = true;
        User user = UserManager.getInstance().getUser();
        url = url.replace("/undefined", "/" + user.getId());
        return appendParameter(user, url);
    }

    /**
     * A "fc_token=null" placeholder is replaced in place; otherwise the token is added unless that
     * exact token is already present. user_id is added with "&" unless member_id or user_id for
     * this id already appears, and it is skipped when the id is empty.
     */
    private String appendParameter(User user, String url){
        if(url == null){
            return null;
        }

        if(user != null){
            if(url.contains("fc_token=null")){
                url = url.replace("fc_token=null", "fc_token=" + user.getToken());
            }else if(!url.contains("fc_token=" + user.getToken())){
                if(url.contains("?")){
                    url += "&fc_token=" + user.getToken();
                }else {
                    url += "?fc_token=" + user.getToken();
                }
            }

            if(!TextUtils.isEmpty(user.getId()) && ! url.contains("member_id=" + user.getId()) && ! url.contains("user_id=" + user.getId())){
                url += "&user_id=" + user.getId();
            }

        }
        return url;
    }

    private String removeParameter(User user, String url){
        // 去掉自动追加的 user_id、fc_token、member_id 参数
        if(user != null){
            if(url.contains("?user_id=" + user.getId())){
                url = replaceLast(url, "?user_id=" + user.getId(), "");
            }else if(url.contains("&user_id=" + user.getId())){
                url = replaceLast(url, "&user_id=" + user.getId(), "");
            }

            if(url.contains("?fc_token=" + user.getToken())){
                url = replaceLast(url, "?fc_token=" + user.getToken(), "");
            }else if(url.contains("&fc_token=" + user.getToken())){
                url = replaceLast(url, "&fc_token=" + user.getToken(), "");
            }

            if(url.contains("?member_id=" + user.getId())){
                url = replaceLast(url, "?member_id=" + user.getId(), "");
            }else if(url.contains("&member_id=" + user.getId())){
                url = replaceLast(url, "&member_id=" + user.getId(), "");
            }
        }
        return url;
    }

    private boolean isTrustedPage(){
        String url = mCurrentUrl;
        String host = mTrustedHost;
        return url != null && host != null && host.equals(Uri.parse(url).getHost());
    }

    /**
     * Only the last occurrence is replaced, and the string comes back unchanged when it has none.
     * Example: replaceLast("a/5/b/5", "/5", "") gives "a/5/b".
     */
    private static String replaceLast(String string, String toReplace, String replacement) {
        int pos = string.lastIndexOf(toReplace);
        if (pos > -1) {
            return string.substring(0, pos)
                    + replacement
                    + string.substring(pos + toReplace.length());
        } else {
            return string;
        }
    }

    public String getWebTitle(){
        // Returns the page title from the web view, not its URL.
        String url = mAgentWeb.getWebCreator().getWebView().getTitle();
        return url;
    }

    /**
     * The first report for a URL is stored as it is, even when null; later non-null reports are
     * passed to update on the stored entry instead of replacing it.
     */
    private void putInfo(String url, JSInfo info){
        if(!infoHashMap.containsKey(url)){
            infoHashMap.put(url, info);
        }else if(info != null){
            JSInfo tempInfo = infoHashMap.get(url);
            tempInfo.update(info);
        }
    }

    /**
     * Uses the same category mapping as handleStar (type 1 gives 4, others give 1) and records
     * nothing for pages without a non-zero informationId.
     */
    public void trackShareStatistics(int shareType, String title, String url){
        String webUrl = mAgentWeb.getWebCreator().getWebView().getUrl();
        JSInfo jsInfo = infoHashMap.get(webUrl);
        if(jsInfo != null && jsInfo.informationId != 0){
            if(jsInfo.type == 1){
                StatisticsManager.shareInfo(ServerConfig.getUserMobile(), title, url, shareType, 4);
            }else {
                StatisticsManager.shareInfo(ServerConfig.getUserMobile(), title, url, shareType, 1);
            }
        }
    }

    /**
     * Exposed to page script as "tmObj". Its methods are called on the WebView's JavaScript bridge
     * thread, so those that touch the web view or the cache post their work to the UI thread.
     */
    private class AndroidInterface {

        private Context context;

        AndroidInterface(Context context) {
            this.context = context;
        }

        /**
         * 获取客户端用户信息
         */
        @JavascriptInterface
        public String getTMUser(){
            // Returns an empty string unless there is a context, the current page host matches the
            // initial one, and a user is logged in.
            if(context != null && isTrustedPage()){
                User user = UserManager.getInstance().getUser();
                if(user != null){
                    WebUser webUser = new WebUser();
                    webUser.head_pic = user.getPortrait();
                    webUser.member_code = user.getCode();
                    webUser.member_id = user.getId();
                    webUser.member_name = user.getName();
                    webUser.member_nickname = user.getName();
                    webUser.member_real_name = user.getRealName();
                    webUser.mobile = user.getMobile();
                    webUser.token = user.getToken();
                    webUser.device_code = DeviceIdUtils.getDeviceId();

                    return new Gson().toJson(webUser);
                }
            }
            return "";
        }

        /**
         * 验证失败，跳转到登陆
         */
        @JavascriptInterface
        public void goToLogin(){
            if(context != null){
                // The login screen is reached through an implicit action made from the package
                // name plus ".usercenter.login".
                String action = context.getPackageName() + ".usercenter.login";
                Intent intent = new Intent(action);
                context.startActivity(intent);
            }
        }

        /**
         * 跳转到图集详情页面
         * <p>
         * 接口参数：tmObj.imagesDetailCallback(gallery_id, pos)
         */
        @JavascriptInterface
        public void imagesDetailCallback(int albumId, int position) {
            // An album id of 0 is rejected with a toast before the context is checked.
            if(albumId == 0){
                Toast.makeText(context, "参数错误", Toast.LENGTH_SHORT).show();
                return;
            }

            if(context != null){
                JumpUtils.navigate2Pic(context, albumId, position);
            }
        }

        /**
         * 跳转到视频详情页面
         * <p>
         * 接口参数：tmObj.videoDetailCallback(video_id)
         */
        @JavascriptInterface
        public void videoDetailCallback(int videoId){
            // A video id of 0 is rejected the same way as an album id of 0.
            if(videoId == 0){
                Toast.makeText(context, "参数错误", Toast.LENGTH_SHORT).show();
                return;
            }

            if(context != null){
                JumpUtils.navigate2Video(context, videoId);
            }
        }

        /**
         * 详情页JS回调
         *
         * @param json 详情信息 json
         */
        @JavascriptInterface
        public void informationCallback(final String json) {
            LogUtils.e("TAGTAG",  json);
            // Reports that arrive after the fragment has left its activity are dropped.
            if (getActivity() == null) {
                return;
            }

            // Runs on the UI thread because WebView.getUrl and getWebCreator must be used there.
            getActivity().runOnUiThread(() -> {
                try {
                    WebView webView = mAgentWeb.getWebCreator().getWebView();
                    JSInfo jsInfo = new Gson().fromJson(json, JSInfo.class);
                    // Footprint and detail tracking happen only when a callback exists and the
                    // JSON parsed; putInfo below runs either way.
                    if(h5Callback != null && jsInfo != null){
                        h5Callback.updateJsInfo(jsInfo);

                        // 新闻足迹
                        UIUtils.addNewsFootprint(getStar(), jsInfo.type, getContext(), jsInfo.informationId, jsInfo.title, jsInfo.title);

                        // A new UUID for each report means onKeyBack closes only the latest shown
                        // detail.
                        mUUID = TrackUtils.createUUID();
                        Track.showDetail(jsInfo.informationId, mUUID);
                    }

                    String url = webView.getUrl();
                    putInfo(url, jsInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }

        /**
         * 外链JS回调，添加新闻足迹
         *
         * @param json 外链信息 json
         */
        @JavascriptInterface
        public void outlinkCallback(final String json) {
            LogUtils.e("TAGTAG",  json);
            // Parsed on the bridge thread, and a null parse result adds no footprint.
            OutLink link = new Gson().fromJson(json, OutLink.class);
            if(link != null){
                UIUtils.addExtUrlFootprint(context, link.informationId, link.appId, link.url);
            }
        }

        /**
         * 滚动字幕回调，只打印日志
         */
        @JavascriptInterface
        public void livenewsCallback(final String json) {
            LogUtils.e("TAGTAG",  json);
        }

        /**
         * 跳转到指定界面或矩阵号主页
         *
         * @param matrixId 矩阵号 id
         * @param pageType 页面类型 1.跳到指定界面(只限本页同域的页面)   其他.跳到指定矩阵号
         * @param appName  目标页面类名
         * @param json     目标页面需要的参数,json 字符串
         */
        @JavascriptInterface
        public void togoMatrix(int matrixId, int pageType, String appName, String json){
            if(context != null){
                // pageType 1 opens the activity class named by appName with the raw json as
                // "json_parameter", but only when the current page host matches. Other values open
                // PersonalMatrixActivity with matrix_id.
                if(pageType == 1){
                    if(!isTrustedPage()){
                        return;
                    }
                    try {
                        Intent intent = new Intent(context, Class.forName(appName));
                        intent.putExtra("json_parameter", json);
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else {
                    Intent intent = new Intent(context, PersonalMatrixActivity.class);
                    intent.putExtra("matrix_id", matrixId);
                    context.startActivity(intent);
                }
            }
        }

        /**
         * 分享回调
         *
         * @param title       标题
         * @param description 描述
         * @param imgPath     分享图片，多张用英文逗号分隔，取第一张；为空时使用配置的分享 logo
         * @param appName     分享链接，为空时使用标题
         */
        @JavascriptInterface
        public void tmShareCallBack(String title, String description, String imgPath, String appName){
            // An empty link falls back to the title.
            if(TextUtils.isEmpty(appName)) appName = title;
            String logo = null;
            if(!TextUtils.isEmpty(imgPath)){
                // Only the first image is used: "a.png,b.png" gives "a.png", and "," splits to an
                // empty array, which leaves logo null.
                String[] images = imgPath.split(",");
                if(images.length >= 1){
                    logo = images[0];
                }
            }else {
                // The configured share logo is used only when no image was given at all.
                AppConfig.Config config = AppConfiger.getInstance().getConfig(getContext());
                if(config != null && !TextUtils.isEmpty(config.shareLogo)){
                    logo = config.shareLogo;
                }
            }

            WebPageObject object = WebPageObject.obtain(title, description, logo, appName);
            // A successful share calls handleShareCallback, which increments the forward count for
            // the page showing at that moment.
            ShareX.with(getContext()).onSucceed(scene -> {
                LogUtils.d("info", "===分享成功==");
                handleShareCallback();
            }).shareWebPage(object);
        }

        /**
         * 投屏功能
         * @param json {"url" : ""}
         */
        @JavascriptInterface
        public void miracast(String json){
            // Only the url field of the parsed JSON is used, and a missing or empty url does
            // nothing.
            JSInfo jsInfo = new Gson().fromJson(json, JSInfo.class);
            if(jsInfo != null && !TextUtils.isEmpty(jsInfo.url)){
                Intent intent = new Intent(getContext(), SearchDialogActivity.class);
                intent.putExtra("video_url", jsInfo.url);
                startActivity(intent);
            }
        }

        /**
         * 点击评论
         */
        @JavascriptInterface
        public void addComment(int informationId, String title, String shareUrl){
            if (getActivity() == null) {
                return;
            }
            // An empty title falls back to the page title and an empty URL to getShareLoadUrl;
            // both are read on the UI thread because they query the WebView.
            getActivity().runOnUiThread(() -> {
                String commentTitle = title;
                String commentUrl = shareUrl;
                if(TextUtils.isEmpty(commentTitle)){
                    commentTitle = getWebTitle();
                }
                if(TextUtils.isEmpty(commentUrl)){
                    commentUrl = getShareLoadUrl();
                }
                GSEventManager.getInstance().addCommentEvent(informationId, commentTitle, commentUrl);
            });
        }

        /**
         * 点击点赞
         *
         * @param infoId 信息id
         * @param title web标题
         * @param url 原生分享到外部 url
         */
        @JavascriptInterface
        public void starInfo(final int infoId, String title, String url) {
            if (getActivity() == null) {
                return;
            }
            // Uses the same fallbacks as addComment before sending the like event.
            getActivity().runOnUiThread(() -> {
                String likeTitle = title;
                String likeUrl = url;
                if(TextUtils.isEmpty(likeTitle)){
                    likeTitle = getWebTitle();
                }
                if(TextUtils.isEmpty(likeUrl)){
                    likeUrl = getShareLoadUrl();
                }
                GSEventManager.getInstance().like(infoId, likeTitle, likeUrl);
            });
        }

    }
}
