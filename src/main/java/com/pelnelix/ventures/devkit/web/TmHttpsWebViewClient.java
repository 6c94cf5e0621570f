package com.pelnelix.ventures.devkit.web;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.just.agentweb.WebViewClient;
import com.ixnevex.fc.android.sdk.core.ssl.SSLHelper;
import com.pelnelix.ventures.devkit.network.TmHostNameVerifier;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

/**
 * 自定义TmWebClient，用于对https请求使用自定义证书验证
 */
public class TmHttpsWebViewClient extends WebViewClient {

    /**
     * When SSLHelper.needSSL is set, https requests are fetched here with the custom socket
     * factory and hostname verifier. Other requests, any exception, and responses without a
     * content type fall through to default loading.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        if(SSLHelper.needSSL) {
        try {
            URL url = new URL(request.getUrl().toString());
            if ("https".equalsIgnoreCase(url.getProtocol())) {
                URLConnection urlConnection = url.openConnection();
                if (urlConnection instanceof HttpsURLConnection) {
                    ((HttpsURLConnection) urlConnection).setSSLSocketFactory(SSLHelper.getSSLSocketFactory(view.getContext()));
                    ((HttpsURLConnection) urlConnection).setHostnameVerifier(new TmHostNameVerifier());
                }
                InputStream in = urlConnection.getInputStream();
                String contentType = urlConnection.getContentType();
                String contentEncoding = urlConnection.getContentEncoding();

                if (contentType != null) {
                    final String mimeType;
                    if (contentType.contains(";")) {
                        // Keeps only the media type, so "text/html; charset=utf-8" becomes
                        // "text/html". The encoding argument is taken from the Content-Encoding
                        // header instead.
                        mimeType = contentType.split(";")[0].trim();
                    } else {
                        mimeType = contentType;
                    }
                    return new WebResourceResponse(mimeType, contentEncoding, in);
                }
            }
        } catch (Exception e) {
        }
    }
        return super.shouldInterceptRequest(view, request);

    }

}
