/*
 * Adapts the Tencent X5 WebView to load HTTPS pages through the app's own SSL setup and to handle
 * payment links. When SSLHelper.needSSL is set, GET requests are fetched here with
 * HttpsURLConnection, using the page's headers and cookies and a custom socket factory and
 * hostname verifier. Navigation follows three routes: http and https URLs go to Alipay's
 * interceptor, WeChat pay URLs open with ACTION_VIEW, and alipays URLs open only when some app can
 * resolve them. The Alipay PayTask is built once, by reflection, and reused.
 */
package com.pelbelio.news.mobile.live_xm.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.just.agentweb.AgentWebConfig;
import com.just.agentweb.AgentWebUtils;
import com.ixnevex.fc.android.sdk.core.ssl.SSLHelper;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.pelnelix.ventures.devkit.network.TmHostNameVerifier;
import com.pelnelix.ventures.devkit.utils.LogUtils;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class TencentWebClient extends WebViewClient {
    /**
     * Matched against URLs with startsWith.
     */
    public static final String ALIPAYS_SCHEME = "alipays://";
    public static final String WEBCHAT_PAY_SCHEME = "weixin://wap/pay?";
    private Activity mContext;
    /**
     * Kept as an Object and built by reflection on first use. Any failure, including a missing
     * class, is caught in isAlipay, which then returns false.
     */
    private Object mPayTask;

    public TencentWebClient(Activity activity){
        mContext = activity;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        // The cast fails for plain http URLs; that error and any other is caught, and the request
        // falls back to default loading. A response without a Content-Type also falls back. Only
        // a GET is fetched here, with the page's headers and cookies; other methods carry a body
        // that the request does not give, so they load as usual.
        if (SSLHelper.needSSL && "GET".equalsIgnoreCase(webResourceRequest.getMethod())) {
            HttpsURLConnection conn = null;
            InputStream is = null;
            try {
                URL connectUrl = new URL(webResourceRequest.getUrl().toString());
                conn = (HttpsURLConnection) connectUrl.openConnection();
                // Page headers are copied before the cookie, so a Cookie from CookieManager
                // replaces any copied Cookie header.
                for (Map.Entry<String, String> header : webResourceRequest.getRequestHeaders().entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
                String cookie = CookieManager.getInstance().getCookie(connectUrl.toString());
                if (cookie != null) {
                    conn.setRequestProperty("Cookie", cookie);
                }
                // The socket factory and verifier have to be set before getInputStream, which
                // opens the connection.
                conn.setSSLSocketFactory(SSLHelper.getSSLSocketFactory(webView.getContext()));
                conn.setHostnameVerifier(new TmHostNameVerifier());
                is = conn.getInputStream();
                String mime = conn.getContentType();
                String encoding = conn.getContentEncoding();
                if (mime != null) {
                    if (mime.contains(";")) {
                        // Drops the parameters from the MIME type, so "text/html; charset=utf-8"
                        // becomes "text/html". The encoding comes from the Content-Encoding
                        // header, not from the charset.
                        mime = mime.split(";")[0].trim();
                    }
                    // The open stream is handed to the WebView and is not closed here.
                    return new WebResourceResponse(mime, encoding, is);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This cleanup is reached only when no response was returned.
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return super.shouldInterceptRequest(webView, webResourceRequest);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest webResourceRequest) {
        String url=webResourceRequest.getUrl().toString();
        // Returns isAlipay's result: true only when Alipay took the URL, otherwise false so the
        // WebView loads it.
        if (url.startsWith("http://") || url.startsWith("https://")){
            return isAlipay(view,url);
        }else if(url.startsWith(WEBCHAT_PAY_SCHEME)){//do weixin pay
            // Returns true even when no app opens the URL, because startActivity swallows the
            // failure.
            startActivity(url);
            return true;
        }else if(url.startsWith(ALIPAYS_SCHEME)){
            // If parsing fails or no app resolves the intent, this falls through to the default
            // handling.
            if(lookup(url)){
                return  true;
            }
        }
        return super.shouldOverrideUrlLoading(view, webResourceRequest);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Same routing as the request-based overload, for callers that pass a string URL.
        if (url.startsWith("http://") || url.startsWith("https://")){
            return isAlipay(view,url);
        }else if(url.startsWith(WEBCHAT_PAY_SCHEME)){//do weixin pay
            startActivity(url);
            return true;
        }else if(url.startsWith(ALIPAYS_SCHEME)){
            if(lookup(url)){
                return  true;
            }
        }
        return super.shouldOverrideUrlLoading(view, url);

    }
    private boolean isAlipay(final WebView view , final String url ){
        try {
            if (mPayTask==null) {
                Class<?> aClass = Class.forName("com.alipay.sdk.app.PayTask");
                Constructor constructor = aClass.getConstructor(Activity.class);
                mPayTask = constructor.newInstance(this.mContext);
            }
            // The callback reloads the returned URL on the UI thread and skips an empty return
            // URL.
            boolean isIntercepted = ((PayTask) mPayTask).payInterceptorWithUrl(url, true, (H5PayResultModel result) -> {
                final String url1 = result.getReturnUrl();
                if (!TextUtils.isEmpty(url1)) {
                    AgentWebUtils.runInUiThread(() -> view.loadUrl(url1));

                }
            });
            if(isIntercepted){
                LogUtils.i("info","alipay-isIntercepted:"+isIntercepted + "  url:" + url );
            }
            return isIntercepted;
        } catch (Throwable ignore) {
            // The stack trace is printed only when AgentWebConfig.DEBUG is set.
            if (AgentWebConfig.DEBUG) {
                ignore.printStackTrace();
            }
        }
        return false;

    }

    private void startActivity(String url) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            this.mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private boolean lookup(String url){
        try {
            PackageManager packageManager = this.mContext.getPackageManager();
            // Parses the URL as an intent: URI and starts it only if an activity matches with
            // MATCH_DEFAULT_ONLY.
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            if (packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                this.mContext.startActivity(intent);
                return true;
            }
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
        return false;

    }


}
