/*
 * Hosts an article in a WebView with JavaScript and DOM storage on, and adds a bridge named tmObj.
 * The page calls tmObj.informationCallback with JSON. That JSON is parsed into jsInfo on the UI
 * thread and passed to the activity when it implements H5Callback. jsInfo then drives the share
 * URL, the reprint flag and the favourite toggle, and each page load reports the history size to
 * the activity. onDestroyView clears pending requests and destroys the WebView.
 */
package com.pelnelix.ventures.tm_qing_news.web;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixnevex.fc.android.sdk.core.user.User;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.GSEventManager;
import com.pelnelix.ventures.tm_qing_news.common.JsonUtils;
import com.pelnelix.ventures.tm_qing_news.common.ToastUtils;
import com.pelnelix.ventures.tm_qing_news.common.Track;
import com.pelnelix.ventures.tm_qing_news.network.Api;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The article page of H5Activity: a web view of load_url. The page tells about itself through
 * tmObj.informationCallback(json), handed on to the screen (H5Callback); the star adds or removes
 * the article from the user's favourites.
 */
public class H5Fragment extends BaseH5Fragment {

    private WebView webView;
    private String loadUrl;
    /**
     * This is null until the page calls back. Until then the share URL falls back to loadUrl,
     * handleStar does nothing and canReprint is false.
     */
    private JSInfo jsInfo;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public static BaseH5Fragment newInstance(Bundle bundle) {
        H5Fragment fragment = new H5Fragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(inflater.getContext());
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // The page's script must call this exact name, tmObj.
        webView.addJavascriptInterface(new JsBridge(), "tmObj");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The activity may not implement H5Callback; then no history size is reported.
                if (getActivity() instanceof H5Callback) {
                    ((H5Callback) getActivity()).getCacheUrlSize(view.copyBackForwardList().getSize());
                }
            }
        });
        // Without load_url the WebView stays blank.
        loadUrl = requireArguments().getString("load_url");
        if (loadUrl != null) {
            webView.loadUrl(loadUrl);
        }
        return webView;
    }

    private class JsBridge {
        @JavascriptInterface
        public void informationCallback(String json) {
            // JavascriptInterface methods run on a WebView background thread, so the state change
            // is posted to the UI thread rather than done here.
            JSInfo info = JsonUtils.fromJson(json, JSInfo.class);
            webView.post(() -> updateJsInfo(info));
        }
    }

    private void updateJsInfo(JSInfo info) {
        jsInfo = info;
        if (getActivity() instanceof H5Callback) {
            ((H5Callback) getActivity()).updateJsInfo(info);
        }
    }

    @Override
    public String getShareLoadUrl() {
        // Example: if the page reported url "a" it is used; if it reported none, the load_url
        // argument is used.
        return jsInfo != null && jsInfo.url != null ? jsInfo.url : loadUrl;
    }

    @Override
    public void trackShareStatistics(int channelId, String infoId, String title) {
        // The share is recorded against the article id the page reported, and nothing is recorded
        // before the page calls back.
        if (jsInfo != null) {
            Track.share(jsInfo.informationId);
        }
    }

    @Override
    public void handleShareCallback() {
        // The && stops the call when the page defines no tmShareCallBack, so no script error is
        // raised.
        webView.evaluateJavascript("window.tmShareCallBack && window.tmShareCallBack()", null);
    }

    /**
     * Adds the article to the signed-in user's favourites, or removes it when it is one.
     */
    @Override
    public void handleStar() {
        User user = CommonUtils.toLogin(getContext());
        if (user == null || jsInfo == null) return;
        int informationId = jsInfo.informationId;
        // A starId of 0 means the article is not a favourite.
        boolean add = jsInfo.starId == 0;
        disposables.add((add
                ? Api.getInstance().service.addStar(informationId, user.getId(), false, getShareLoadUrl(), null, 1)
                : Api.getInstance().service.deleteStar(informationId, user.getId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result.code != 200) {
                        ToastUtils.showToast(getContext(), result.showMsg);
                        return;
                    }
                    // After an add, starId is set to the article id itself. Example: for article
                    // 42 it becomes 42, so the next tap deletes the favourite.
                    jsInfo.starId = add ? informationId : 0;
                    GSEventManager.getInstance(getContext()).collectionEvent(informationId, jsInfo.title, loadUrl, add);
                    if (add) Track.collect(informationId);
                    else Track.disCollect(informationId);
                    ToastUtils.showToast(getContext(), add ? "收藏成功" : "已取消收藏");
                    // Sends the changed jsInfo to the activity again so its star state refreshes.
                    // Request errors are only printed, with no toast.
                    updateJsInfo(jsInfo);
                }, Throwable::printStackTrace));
    }

    @Override
    public boolean webCanBack() {
        // This also navigates back, so calling it only to test for history changes the page.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onReStart() {
        webView.onResume();
    }

    @Override
    public boolean onKeyBack() {
        return webCanBack();
    }

    @Override
    public float getPercent() {
        if (webView == null) return 0f;
        // Content height is scaled to view pixels. Example: 2000 at scale 1.5 gives 3000; with
        // scrollY 1000 and height 1500, (1000 + 1500) / 3000 ≈ 0.83. The content of 0 or less
        // guard avoids dividing by zero before layout.
        float content = webView.getContentHeight() * webView.getScale();
        return content <= 0 ? 0f : Math.min(1f, (webView.getScrollY() + webView.getHeight()) / content);
    }

    @Override
    public boolean canReprint() {
        // Only the exact value 1 counts as reprintable.
        return jsInfo != null && jsInfo.isReprint == 1;
    }

    @Override
    public void onDestroyView() {
        // Pending requests are cleared before the WebView is destroyed, so their handlers cannot
        // run against it.
        disposables.clear();
        webView.destroy();
        super.onDestroyView();
    }
}
