/*
 * OkHttp application interceptor that adds the headers from a fresh EncryptBean to every outgoing
 * request before passing it down the chain.
 */
package com.pelnelix.ventures.devkit.network;

import com.ixnevex.fc.android.sdk.core.ssl.EncryptBean;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class TmEncryptInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Map<String, String> headers = new EncryptBean().getEncryptHeader();
        Set<String> keys = headers.keySet();
        Request.Builder builder = request.newBuilder();
        for (String key : keys) {
            // addHeader appends rather than replaces, so a name already on the request ends up
            // with two values.
            builder.addHeader(key, headers.get(key));
        }
        return chain.proceed(builder.build());
    }
}
