package com.pelnelix.ventures.devkit.network;

import android.text.TextUtils;

import com.ixnevex.fc.android.sdk.core.config.Config;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.HttpUrl;

/**
 * Used beside SSLHelper's socket factory, whose certificate may not name the host: the app's own
 * backend host is accepted, any other host must pass the default check.
 */
public class TmHostNameVerifier implements HostnameVerifier {
    @Override
    public boolean verify(String hostname, SSLSession session) {
        HttpUrl base = HttpUrl.parse(Config.getInstance().getBaseUrl());
        if (base != null && TextUtils.equals(base.host(), hostname)) {
            return true;
        }
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
