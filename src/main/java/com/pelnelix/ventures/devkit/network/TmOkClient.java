/*
 * Lazily builds one shared OkHttpClient with timeouts, optional custom TLS, token and encryption
 * headers, and optional body logging. The client is built once, so the static setters take effect
 * only if called before the first getInstance.
 */
package com.pelnelix.ventures.devkit.network;

import android.util.Log;

import com.ixnevex.fc.android.sdk.core.ssl.SSLHelper;
import com.pelnelix.ventures.devkit.TmDevkit;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class TmOkClient {

/**
 * The TmDevkit constructor overwrites this with the SaaS address from Config.
 */
public static String SAAS_V2 = "http://saas.platform.example";
private static final String TAG = TmOkClient.class.getName();
private static volatile TmOkClient sTmOkClient;
private static boolean sDebugEnable;
private static int sConnectTimeout = 20; //超时连接时间
private static int sReadTimeout = 20;    //读取超时时间

private TmOkClient() {

    OkHttpClient.Builder okb = new OkHttpClient.Builder()
    .readTimeout(sReadTimeout, TimeUnit.SECONDS)
    .connectTimeout(sConnectTimeout, TimeUnit.SECONDS);
    // When SSL is on, this needs TmDevkit already initialised, because its getInstance throws
    // otherwise; a null factory only logs, and the client keeps the default TLS setup and hostname
    // check.
    if(SSLHelper.needSSL){
        SSLSocketFactory socketFactory = SSLHelper.getSSLSocketFactory(TmDevkit.getInstance().getApplicationContext());
        if (socketFactory != null) {
            okb.sslSocketFactory(socketFactory);
            okb.hostnameVerifier(new TmHostNameVerifier());
        }else{
            Log.e(TAG, "https证书错误");
        }
    }
    // Application interceptors run in the order they are added, so the logger, added last, sees
    // both the token and the encryption headers.
    okb.addInterceptor(new TmTokenInterceptor());
    okb.addInterceptor(new TmEncryptInterceptor());
    if (sDebugEnable) {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        okb.addInterceptor(interceptor);
    }

    okHttpClient = okb.build();
}

private final OkHttpClient okHttpClient;

public OkHttpClient internalEngine() {
    return okHttpClient;
}

public static TmOkClient getInstance() {

    if (sTmOkClient == null) {

        synchronized (TmOkClient.class) {

            if (sTmOkClient == null) {
                sTmOkClient = new TmOkClient();
            }

        }

    }

    return sTmOkClient;
}

public static void debugEnable(boolean debug) {
    sDebugEnable = debug;
}

public static void setReadTimeout(int timeout) {
    sReadTimeout = timeout;
}

public static void setConnectTimeout(int timeout) {
    sConnectTimeout = timeout;
}
}
