/*
 * Shows the external page named by the "url" extra in an AgentWeb view, reusing the advertise
 * layout and putting the "title" extra in the title bar. Unlike AdvertiseH5Activity, it registers
 * no JS object and does not track navigation. Instead, share reads the title and URL the WebView
 * reports at the moment of sharing, so the link points at whatever page is shown. The thumbnail
 * comes from app config and the description is always empty. Pause, resume and destroy are passed
 * to AgentWeb's web life cycle before the superclass.
 */
package com.pelnelix.ventures.tm_qing_news.web;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.ixnevex.android.easysocial.pojo.WebPageObject;
import com.ixnevex.fc.android.sdk.core.base.BaseActivity;
import com.ixnevex.fc.android.sdk.core.share.ShareX;
import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.pelnelix.ventures.devkit.utils.LogUtils;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.AppConfiger;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;

public class OutChainH5Activity extends BaseActivity {

    private String loadUrl, title, thumbnail,description;
    private AgentWeb mAgentWeb;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertise_h5);
        View mView = findViewById(R.id.title_container);
        CommonUtils.initSecondTitleBar(this,mView);
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        ImageView iv_share = (ImageView) findViewById(R.id.share);
        TextView dc_title_tv = findViewById(R.id.dc_title_tv);
        CommonUtils.setImageColor(iv_back);
        CommonUtils.setImageColor(iv_share);
        CommonUtils.setTitleColor(dc_title_tv);
        iv_back.setOnClickListener(view -> finish());
        iv_share.setOnClickListener(view -> {
            share();
        });

        FrameLayout container = findViewById(R.id.common_content_ll);
        loadUrl = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        // The title text shown comes from the intent and does not follow navigation, unlike the
        // title that is shared.
        dc_title_tv.setText(title);
        dc_title_tv.setVisibility(View.VISIBLE);

        mAgentWeb = AgentWeb.with(this)//传入Activity or Fragment
                .setAgentWebParent(container, new LinearLayout.LayoutParams(-1, -1))//传入AgentWeb 的父控件 ，如果父控件为 RelativeLayout ， 那么第二参数需要传入 RelativeLayout.LayoutParams
                .useDefaultIndicator(Color.argb(255, 20, 121, 215), 2)//设置进度条颜色与高度，-1为默认值，高度为2，单位为dp。
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)//严格模式 Android 4.2.2 以下会放弃注入对象 ，使用AgentWebView没影响。
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他应用时，弹窗咨询用户是否前往其他应用
                .interceptUnkownUrl() //拦截找不到相关页面的Url
                .createAgentWeb()//创建AgentWeb。
                .ready()//设置 WebSettings。
                .go(loadUrl); // WebView载入该url地址的页面并显示。
        // Has to follow go(), which creates mAgentWeb.
        getSetting();
    }

    private void share() {
        // Read from the WebView at share time, so after the user follows links the shared title
        // and URL are those of the current page.
        String title = mAgentWeb.getWebCreator().getWebView().getTitle();
        String url = mAgentWeb.getWebCreator().getWebView().getUrl();

        AppConfig.Config config = AppConfiger.getInstance().getConfig(this);
        // The intent gives no thumbnail here: with config present, the share logo wins and
        // otherwise the site detail logo is used even if it is empty. With no config the field
        // keeps its earlier value, which is null on the first share.
        if (config != null) {
            if (!TextUtils.isEmpty(config.shareLogo)) {
                thumbnail = config.shareLogo;
            } else {
                thumbnail = config.siteLogoDetail;
            }
        }

        // The description is always passed as an empty string.
        WebPageObject webPageObject = WebPageObject.obtain(title, url, thumbnail, "");

        ShareX.with(OutChainH5Activity.this)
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
}
