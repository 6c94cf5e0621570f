/*
 * Shows the web page named by the "url" extra in an AgentWeb view inside the content frame, under
 * a title bar with back and share buttons. mCurrentUrl starts as that URL and follows every URL
 * the web client adds to history, so the JS object registered as "android" can check which page is
 * calling. getTMUser hands the signed-in user to the page as JSON only while the current page's
 * host equals the host of the configured base URL. Sharing uses the intent's title, URL and
 * description, with a thumbnail picked from app config. Pause, resume and destroy are passed to
 * AgentWeb's web life cycle before the superclass runs.
 */
package com.pelnelix.ventures.tm_qing_news.web;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.WebViewClient;
import com.ixnevex.android.easysocial.pojo.WebPageObject;
import com.ixnevex.fc.android.sdk.core.base.BaseActivity;
import com.ixnevex.fc.android.sdk.core.config.Config;
import com.ixnevex.fc.android.sdk.core.share.ShareX;
import com.ixnevex.fc.android.sdk.core.user.User;
import com.ixnevex.fc.android.sdk.core.user.UserManager;
import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.pelnelix.ventures.devkit.utils.LogUtils;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.AppConfiger;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.DeviceIdUtils;
import com.pelnelix.ventures.tm_qing_news.common.ShareH5Utils;
import com.pelnelix.ventures.tm_qing_news.common.ToastUtils;
import com.pelnelix.ventures.tm_qing_news.pojo.WebUser;

public class AdvertiseH5Activity extends BaseActivity {

    private String loadUrl, title, thumbnail, description;
    private AgentWeb mAgentWeb;
    private volatile String mCurrentUrl;
    private boolean isRecordStart = false;
    private int SUCCESS_GET_CONTACT = 10011;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertise_h5);
        View mView = findViewById(R.id.title_container);
        CommonUtils.initSecondTitleBar(this,mView);
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        ImageView iv_share = (ImageView) findViewById(R.id.share);
        CommonUtils.setImageColor(iv_back);
        CommonUtils.setImageColor(iv_share);
        iv_back.setOnClickListener(view -> finish());
        iv_share.setOnClickListener(view -> {
            share();
        });

        FrameLayout container = findViewById(R.id.common_content_ll);
        loadUrl = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        thumbnail = getIntent().getStringExtra("thumbnail");
        description = getIntent().getStringExtra("description");
        // Seeded here so isBackendPage has a URL to check before the first history update arrives.
        mCurrentUrl = loadUrl;

        mAgentWeb = AgentWeb.with(this)//传入Activity or Fragment
                .setAgentWebParent(container, new LinearLayout.LayoutParams(-1, -1))//传入AgentWeb 的父控件 ，如果父控件为 RelativeLayout ， 那么第二参数需要传入 RelativeLayout.LayoutParams
                .useDefaultIndicator(Color.argb(255, 20, 121, 215), 2)//设置进度条颜色与高度，-1为默认值，高度为2，单位为dp。
                .setWebViewClient(new WebViewClient() {
                    @Override
                    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                        super.doUpdateVisitedHistory(view, url, isReload);
                        // Keeps the host check tied to the page shown now rather than to the first
                        // page loaded, so a backend page that navigates to another host stops
                        // getting the user.
                        mCurrentUrl = url;
                    }
                })
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)//严格模式 Android 4.2.2 以下会放弃注入对象 ，使用AgentWebView没影响。
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他应用时，弹窗咨询用户是否前往其他应用
                .interceptUnkownUrl() //拦截找不到相关页面的Url
                .createAgentWeb()//创建AgentWeb。
                .ready()//设置 WebSettings。
                .go(loadUrl); // WebView载入该url地址的页面并显示。
        // Has to run after go(), because mAgentWeb is only assigned once the builder chain
        // returns.
        getSetting();

        // The page reaches this object under the name "android", e.g. window.android.getTMUser().
        mAgentWeb.getJsInterfaceHolder().addJavaObject("android", new AndroidInterface(this));
    }

    private void share() {
        String content = description;
        String title = AdvertiseH5Activity.this.title;
        AppConfig.Config config = AppConfiger.getInstance().getConfig(this);
        // A configured share logo always beats the intent's thumbnail, and the site detail logo is
        // used only when the thumbnail is empty. Example: shareLogo empty and no thumbnail extra
        // gives siteLogoDetail. The field itself is overwritten, so later shares start from the
        // chosen value.
        if (config != null && !TextUtils.isEmpty(config.shareLogo)) {
            thumbnail = config.shareLogo;
        } else if (TextUtils.isEmpty(thumbnail)) {
            if (config != null) {
                thumbnail = config.siteLogoDetail;
            }
        }

        // Uses loadUrl, the URL the activity was opened with, not mCurrentUrl, so the link stays
        // the same after the user navigates inside the page.
        WebPageObject webPageObject = WebPageObject.obtain(title, loadUrl, thumbnail, content);

        // Cancel and error do nothing; success only writes a log line.
        ShareX.with(AdvertiseH5Activity.this)
                .onCancel((scene) -> {
                })
                .onError((scene, e) -> {
                })
                .onSucceed((scene) -> LogUtils.d("info", "===分享成功==")).shareWebPage(webPageObject);
    }

    /**
     * 网页设置
     */
    private void getSetting() {
        WebSettings mWebSettings = mAgentWeb.getAgentWebSettings().getWebSettings();
        // A zoom of 100 keeps the page text from following the system font-size setting.
        mWebSettings.setTextZoom(100); // 禁用安卓系统字体
        // 缩放比例 1
        mWebSettings.setUseWideViewPort(true);
        // 缩放至屏幕的大小
        mWebSettings.setLoadWithOverviewMode(true);
        // 是否双击变大
        mWebSettings.setSupportZoom(true);
    }

    @Override
    public void onPause() {
        // The web view is paused before the activity's own pause runs.
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Lets AgentWeb tear down its WebView before the activity is destroyed.
        mAgentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }

//--------------------------------------------JS交互--------------------------------------------

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only a message whose what equals SUCCESS_GET_CONTACT shows the "saved to album"
            // toast; any other message is ignored.
            if (msg.what == SUCCESS_GET_CONTACT) {
                ToastUtils.showToast(AdvertiseH5Activity.this, "已保存到相册");
            }
        }
    };

    /**
     * Whether the page shown now comes from the app's own backend; only such a page is given the user.
     */
    private boolean isBackendPage() {
        String url = mCurrentUrl;
        // Only hosts are compared, so scheme, port and path make no difference. A URL with no
        // host, such as about:blank, or a base URL with no host makes the result false.
        String host = Uri.parse(Config.getInstance().getBaseUrl()).getHost();
        return url != null && host != null && host.equals(Uri.parse(url).getHost());
    }

    /**
     * 提供给h5的方法
     */
    private class AndroidInterface {
        private Context context;

        AndroidInterface(Context context) {
            this.context = context;
        }

        /**
         * 获取登录用户信息
         *
         * @return
         */
        @JavascriptInterface
        public String getTMUser() {
            // Returns "" when the page is not on the backend host or when no user is signed in, so
            // the page has to treat an empty string as logged out.
            if (context != null && isBackendPage()) {
                User user = UserManager.getInstance().getUser();
                if (user != null) {
                    WebUser webUser = new WebUser();
                    webUser.head_pic = user.getPortrait();
                    webUser.member_code = user.getCode();
                    webUser.member_id = user.getId();
                    webUser.member_name = user.getName();
                    // Both name fields are filled from getName.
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
         * 没有登录跳转登录界面
         */
        @JavascriptInterface
        public void goToLogin() {
            if (context != null) {
                // Builds an implicit intent whose action is the app's package name plus
                // ".usercenter.login". The context is this activity, so it needs no new-task flag.
                String loginAction = context.getPackageName() + ".usercenter.login";
                Intent intent = new Intent(loginAction);
                context.startActivity(intent);
            }
        }

        /**
         * 分享接口
         *
         * @param title
         * @param url
         * @param thumbUrl
         * @param description
         */
        @JavascriptInterface
        public void tmShareCallBack(String title, String url, String thumbUrl, String description) {
            // Shares with the values the page passes in, ignoring the activity's own title, URL
            // and thumbnail.
            ShareH5Utils.share(AdvertiseH5Activity.this, title, url, thumbUrl, description);
        }
    }
}
