// Stand-in for AgentWeb (com.just.agentweb, not served): hands on to the platform's android.webkit.WebView.
// The builder puts a WebView (with a progress line on top unless closed) into the given parent, with the
// app's clients; AgentWeb is at once its WebCreator, UrlLoader, WebLifeCycle, settings, JS interface holder
// and JS caller. The security type only matters below API 17, which the app does not run on.
package com.just.agentweb;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

public class AgentWeb implements WebCreator, UrlLoader, WebLifeCycle, IAgentWebSettings, JsInterfaceHolder,
        JsAccessEntrace {
    private final WebView mWebView;

    private AgentWeb(AgentBuilder builder) {
        Activity activity = builder.activity;
        mWebView = new WebView(activity);
        FrameLayout frame = new FrameLayout(activity);
        frame.addView(mWebView, new FrameLayout.LayoutParams(-1, -1));
        WebViewClient client = builder.webViewClient != null ? builder.webViewClient : new WebViewClient();
        client.openOtherPageWays = builder.openOtherPageWays;
        client.interceptUnknownUrl = builder.interceptUnknownUrl;
        mWebView.setWebViewClient(client);
        WebChromeClient chromeClient = builder.webChromeClient != null ? builder.webChromeClient : new WebChromeClient();
        if (builder.indicatorHeightDp > 0) {
            ProgressBar indicator = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
            indicator.setProgressTintList(ColorStateList.valueOf(builder.indicatorColor));
            int height = (int) (builder.indicatorHeightDp * activity.getResources().getDisplayMetrics().density + 0.5f);
            frame.addView(indicator, new FrameLayout.LayoutParams(-1, height, Gravity.TOP));
            chromeClient.indicator = indicator;
        }
        mWebView.setWebChromeClient(chromeClient);
        builder.parent.addView(frame, builder.layoutParams);
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    public static AgentBuilder with(Fragment fragment) {
        return new AgentBuilder(fragment.requireActivity());
    }

    public WebCreator getWebCreator() {
        return this;
    }

    public UrlLoader getUrlLoader() {
        return this;
    }

    public WebLifeCycle getWebLifeCycle() {
        return this;
    }

    public IAgentWebSettings getAgentWebSettings() {
        return this;
    }

    public JsInterfaceHolder getJsInterfaceHolder() {
        return this;
    }

    public JsAccessEntrace getJsAccessEntrace() {
        return this;
    }

    /** goes back in the page history; false when there is none */
    public boolean back() {
        // Only walks the page history. AgentWeb's back first leaves a full-screen video if one is
        // showing, and this stub has no such step.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK && back();
    }

    @Override
    public WebView getWebView() {
        return mWebView;
    }

    @Override
    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    @Override
    public void onPause() {
        // Only pauses this WebView. AgentWeb's lifecycle also calls pauseTimers, which stops
        // JavaScript timers in every WebView of the process.
        mWebView.onPause();
    }

    @Override
    public void onResume() {
        // Only resumes this WebView. AgentWeb's lifecycle also calls resumeTimers to restart the
        // JavaScript timers that its onPause stopped.
        mWebView.onResume();
    }

    @Override
    public void onDestroy() {
        if (mWebView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
        }
        mWebView.destroy();
    }

    @Override
    public WebSettings getWebSettings() {
        return mWebView.getSettings();
    }

    @Override
    public JsInterfaceHolder addJavaObject(String name, Object object) {
        mWebView.addJavascriptInterface(object, name);
        return this;
    }

    /** calls the page's function with the given strings as its arguments */
    @Override
    public void quickCallJs(String method, String... params) {
        StringBuilder script = new StringBuilder(method).append('(');
        for (int i = 0; params != null && i < params.length; i++) {
            script.append(i == 0 ? "'" : ",'").append(params[i].replace("\\", "\\\\").replace("'", "\\'")
                    .replace("\n", "\\n").replace("\r", "\\r")).append('\'');
        }
        mWebView.evaluateJavascript(script.append(')').toString(), null);
    }

    public enum SecurityType {
        DEFAULT_CHECK, STRICT_CHECK
    }

    /** the builder chain: parent, indicator, clients, link handling, then createAgentWeb().ready().go(url) */
    public static class AgentBuilder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private int indicatorColor = 0xFF2483D9;
        private int indicatorHeightDp = 2;
        private WebViewClient webViewClient;
        private WebChromeClient webChromeClient;
        private DefaultWebClient.OpenOtherPageWays openOtherPageWays = DefaultWebClient.OpenOtherPageWays.ASK;
        private boolean interceptUnknownUrl;
        private AgentWeb agentWeb;

        AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        public AgentBuilder useDefaultIndicator() {
            return this;
        }

        public AgentBuilder useDefaultIndicator(int color, int heightDp) {
            indicatorColor = color;
            indicatorHeightDp = heightDp;
            return this;
        }

        public AgentBuilder closeIndicator() {
            indicatorHeightDp = 0;
            return this;
        }

        public AgentBuilder setWebViewClient(WebViewClient client) {
            webViewClient = client;
            return this;
        }

        public AgentBuilder setWebChromeClient(WebChromeClient client) {
            webChromeClient = client;
            return this;
        }

        public AgentBuilder setSecurityType(SecurityType type) {
            return this;
        }

        public AgentBuilder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            openOtherPageWays = ways;
            return this;
        }

        public AgentBuilder interceptUnkownUrl() {
            interceptUnknownUrl = true;
            return this;
        }

        public AgentBuilder createAgentWeb() {
            agentWeb = new AgentWeb(this);
            return this;
        }

        /** the usual settings: JavaScript and DOM storage on */
        public AgentBuilder ready() {
            WebSettings settings = agentWeb.getWebSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            return this;
        }

        public AgentWeb go(String url) {
            if (url != null) {
                agentWeb.loadUrl(url);
            }
            return agentWeb;
        }
    }
}
