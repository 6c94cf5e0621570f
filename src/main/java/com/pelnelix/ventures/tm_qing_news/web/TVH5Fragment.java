/*
 * Hosts an X5 WebView that loads one URL passed through fragment arguments. newInstance stores the
 * URL, onViewCreated finds the WebView and applies its settings and video full-screen options, and
 * onActivityCreated, which runs after the view exists, loads the URL. When SSLHelper.needSSL is
 * set, a WebViewClient refetches GET requests through HttpsURLConnection with a custom socket
 * factory and hostname verifier. The WebView resumes in onResume, is destroyed in onDestroyView,
 * and drives back-key navigation in onKeyBack.
 */
package com.pelnelix.ventures.tm_qing_news.web;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnevex.fc.android.sdk.core.ssl.SSLHelper;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.pelnelix.ventures.devkit.network.TmHostNameVerifier;
import com.pelnelix.ventures.tm_qing_news.R;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class TVH5Fragment extends BaseH5Fragment {
    private WebView mWebView;

    /**
     * Null until onActivityCreated reads the arguments, and stays null if none were given;
     * getShareLoadUrl returns it as is.
     */
    private String mUrl;

    public static BaseH5Fragment newInstance(String url) {
        TVH5Fragment fragment = new TVH5Fragment();
        Bundle bundle = new Bundle();
        // The "url" key must match the one read in onActivityCreated.
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tm_qing_news_fragment_h5_tv, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mWebView = view.findViewById(R.id.webview);

        initSetting(view.getContext());
        initFullScreen();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getArguments() != null) {
            mUrl = getArguments().getString("url");
        }

        // An empty or missing URL leaves the WebView blank.
        if (!TextUtils.isEmpty(mUrl)) {
            mWebView.loadUrl(mUrl);
        }
    }

    private void initSetting(Context context) {

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setTextZoom(100);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setAllowContentAccess(true);
        webSettings.setDomStorageEnabled(true);
        // Database and app cache live under the app's private files directory, in the databases
        // and cache subfolders.
        String dir = context.getFilesDir().getAbsolutePath() + "/databases";
        webSettings.setDatabasePath(dir);
        // 1024*1024*32 = 33,554,432 bytes, a 32 MiB cap.
        webSettings.setAppCacheMaxSize(1024*1024*32);
        webSettings.setAppCachePath(context.getFilesDir().getAbsolutePath() + "/cache");
        webSettings.setAppCacheEnabled(true);
        // 设置文件能通过file得到访问
        webSettings.setAllowFileAccess(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);// 设置缓存模式
        webSettings.setJavaScriptEnabled(true);// 打开js
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);//自适应屏幕大小
        webSettings.setSupportZoom(true);//缩放
        // Alpha 1 out of 255 gives an almost fully transparent black background.
        mWebView.setBackgroundColor(Color.argb(1, 0, 0, 0));

        // These run after the earlier settings, so setAllowFileAccess(false) replaces the true set
        // above and file access ends up off.
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowFileAccess(false);
        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//混合内容使用兼容模式
            webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWebView.requestFocus(View.FOCUS_DOWN);

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
                // When SSLHelper.needSSL is set, each request is fetched by hand with the custom
                // socket factory and hostname verifier. Any exception, such as the cast failing on
                // a non-https URL, falls through to default loading. So does a response with no
                // content type. Only a GET is fetched here, with the page's headers and cookies;
                // other methods carry a body that the request does not give, so they load as usual.
                if (SSLHelper.needSSL && "GET".equalsIgnoreCase(request.getMethod())) {
                    try {
                        HttpsURLConnection connection = (HttpsURLConnection) new URL(request.getUrl().toString()).openConnection();
                        // The page's headers are copied first, then Cookie is set from the WebView
                        // cookie store, replacing any Cookie header copied here.
                        for (Map.Entry<String, String> header : request.getRequestHeaders().entrySet()) {
                            connection.setRequestProperty(header.getKey(), header.getValue());
                        }
                        String cookie = CookieManager.getInstance().getCookie(request.getUrl().toString());
                        if (cookie != null) {
                            connection.setRequestProperty("Cookie", cookie);
                        }
                        connection.setSSLSocketFactory(SSLHelper.getSSLSocketFactory(webView.getContext()));
                        connection.setHostnameVerifier(new TmHostNameVerifier());
                        // getInputStream sends the request; an HTTP error status throws and falls
                        // back to default loading.
                        InputStream inputStream = connection.getInputStream();
                        String contentType = connection.getContentType();
                        String charset = null;
                        if (contentType != null) {
                            //注意必须去除分号后的空格
                            if (contentType.contains(";")) {
                                // Example: text/html; charset="UTF-8" splits into text/html and
                                // charset="UTF-8", giving mime type text/html and charset UTF-8
                                // once quotes are removed.
                                String[] parts = contentType.split(";");
                                contentType = parts[0].trim();
                                for (int i = 1; i < parts.length; i++) {
                                    String part = parts[i].trim();
                                    // Case-insensitive match on the 8 characters of charset=, so
                                    // Charset=utf-8 also counts; if several parts match, the last
                                    // wins.
                                    if (part.regionMatches(true, 0, "charset=", 0, 8)) {
                                        charset = part.substring(8).replace("\"", "").trim();
                                    }
                                }
                            }
                            // The open stream passes to the response for the WebView to read, so
                            // it is not closed here; without a semicolon the type is used whole
                            // and charset stays null.
                            return new WebResourceResponse(contentType, charset, inputStream);
                        }
                        // Reached only when the server sent no content type; the connection is
                        // released and default loading takes over.
                        inputStream.close();
                        connection.disconnect();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                return super.shouldInterceptRequest(webView, request);
            }
        });
    }

    private void initFullScreen() {
        // Video parameters are passed only when the extension object exists.
        if (mWebView.getX5WebViewExtension() != null) {  //开启全面屏的支持
            Bundle data = new Bundle();
            //true表示标准全屏，false表示X5全屏；不设置默认false，
            data.putBoolean("standardFullScreen", false);
            //true表示支持全屏进小窗口；false表示不支持全屏进小窗口，不设置默认true，
            data.putBoolean("supportLiteWnd", false);
            //1表示可以设置横竖屏；0是只横屏
            data.putInt("DefaultVideoScreen", 1);
            mWebView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }

    @Override
    public String getShareLoadUrl() {
        return mUrl;
    }

    @Override
    public void trackShareStatistics(int channelId, String infoId, String title) {

    }

    @Override
    public void handleShareCallback() {

    }

    @Override
    public void handleStar() {

    }

    @Override
    public boolean webCanBack() {
        // Always false whatever the history; back navigation goes through onKeyBack instead.
        return false;
    }

    @Override
    public void onReStart() {

    }

    @Override
    public void onResume() {
        // Timers resume before the WebView itself and before super.onResume.
        mWebView.resumeTimers();
        mWebView.onResume();
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // mWebView must not be used after this; the next onViewCreated looks up a fresh one.
        mWebView.destroy();
        super.onDestroyView();
    }

    @Override
    public boolean onKeyBack() {
        // Returns true only when a history step was taken, telling the caller the key was
        // consumed; false lets the host handle back.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public float getPercent() {
        return 0;
    }

    @Override
    public boolean canReprint() {
        return true;
    }
}
