/*
 * Loads https GET requests for a WebView through its own URLConnection when SSLHelper.needSSL is
 * set. The TLS checks then come from SSLHelper's socket factory and TmHostNameVerifier. Request
 * headers and the CookieManager cookie for the URL are copied onto the connection. The response's
 * Content-Type is split into mime type and charset to build the WebResourceResponse.
 */
package com.pelnelix.ventures.devkit.web;

import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.just.agentweb.WebViewClient;
import com.ixnevex.fc.android.sdk.core.ssl.SSLHelper;
import com.pelnelix.ventures.devkit.network.TmHostNameVerifier;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * 自定义TmWebClient，用于对https请求使用自定义证书验证
 */
public class TmHttpsWebViewClient extends WebViewClient {

    /**
     * When SSLHelper.needSSL is set, https GET requests are fetched here with the custom socket
     * factory and hostname verifier. Other requests, any exception, and responses without a
     * content type fall through to default loading.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        if(SSLHelper.needSSL) {
        try {
            URL url = new URL(request.getUrl().toString());
            if ("https".equalsIgnoreCase(url.getProtocol()) && "GET".equalsIgnoreCase(request.getMethod())) {
                URLConnection urlConnection = url.openConnection();
                // Copies every header the WebView sent so the server sees the same request.
                for (Map.Entry<String, String> header : request.getRequestHeaders().entrySet()) {
                    urlConnection.setRequestProperty(header.getKey(), header.getValue());
                }
                // The connection does not read the WebView's cookies, so they are fetched from
                // CookieManager; a null result adds no Cookie header.
                String cookie = CookieManager.getInstance().getCookie(url.toString());
                if (cookie != null) {
                    urlConnection.setRequestProperty("Cookie", cookie);
                }
                // Only an HttpsURLConnection gets the custom socket factory and verifier.
                if (urlConnection instanceof HttpsURLConnection) {
                    ((HttpsURLConnection) urlConnection).setSSLSocketFactory(SSLHelper.getSSLSocketFactory(view.getContext()));
                    ((HttpsURLConnection) urlConnection).setHostnameVerifier(new TmHostNameVerifier());
                }
                // Connecting happens here, and HTTP error statuses also throw at this call.
                InputStream in = urlConnection.getInputStream();
                String contentType = urlConnection.getContentType();
                String contentEncoding = urlConnection.getContentEncoding();

                if (contentType != null) {
                    final String mimeType;
                    String charset = null;
                    if (contentType.contains(";")) {
                        // Keeps only the media type, so "text/html; charset=utf-8" becomes
                        // "text/html". The encoding argument is taken from the charset parameter.
                        mimeType = contentType.split(";")[0].trim();
                        // For "text/html; Charset=\"UTF-8\"" the second part matches, and
                        // substring(8) with the quotes removed leaves UTF-8.
                        for (String param : contentType.split(";")) {
                            String p = param.trim();
                            // Case-insensitive match of the first 8 characters, so "CHARSET=" is
                            // accepted too.
                            if (p.regionMatches(true, 0, "charset=", 0, 8)) {
                                charset = p.substring(8).trim().replace("\"", "");
                            }
                        }
                    } else {
                        mimeType = contentType;
                    }
                    // charset stays null when no parameter is present; only the mime type, charset
                    // and body stream are passed on.
                    return new WebResourceResponse(mimeType, charset, in);
                } else {
                    // Without a content type the opened stream is closed before default loading
                    // takes over.
                    in.close();
                }
            }
        } catch (Exception e) {
        }
    }
        // Reached when needSSL is off, the request is not an https GET, an exception occurred, or
        // the content type was missing.
        return super.shouldInterceptRequest(view, request);

    }

}
