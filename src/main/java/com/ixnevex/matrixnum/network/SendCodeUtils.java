/*
 * Lazily builds one shared OkHttp client for plain calls made without Retrofit. It applies the
 * timeouts, the SSL setup and the token interceptor, but not the encryption interceptor. The
 * static settings are read only inside the constructor, so they take effect only if set before the
 * first getInstance call.
 */
package com.ixnevex.matrixnum.network;

import com.ixnevex.fc.android.sdk.core.ssl.SSLHelper;
import com.pelnelix.ventures.devkit.TmDevkit;
import com.pelnelix.ventures.devkit.network.TmHostNameVerifier;
import com.pelnelix.ventures.devkit.network.TmTokenInterceptor;
import com.pelnelix.ventures.devkit.utils.LogUtils;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class SendCodeUtils {

    private static OkHttpClient okHttpClient;
    private static SendCodeUtils sTmOkClient = null;

    private final static String TAG = "SendCodeUtils";

    /**
     * When true, the full request and response bodies are logged, because the logging level is set
     * to BODY.
     */
    private static boolean sDebugEnable = false;
    private static int sReadTimeout = 20;
    private static int sConnectTimeout = 20;

    private SendCodeUtils() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .readTimeout(sReadTimeout, TimeUnit.SECONDS)
                .connectTimeout(sConnectTimeout, TimeUnit.SECONDS);

        // If the SSL factory is null, the builder keeps its default SSL settings rather than
        // failing.
        if(SSLHelper.needSSL){
            SSLSocketFactory factory = SSLHelper.getSSLSocketFactory(TmDevkit.getInstance().getApplicationContext());
            if(factory!=null){
                builder.sslSocketFactory(factory);
                builder.hostnameVerifier(new TmHostNameVerifier());
            }else{
                LogUtils.e(TAG,"https证书错误");
            }
        }

        // The logging interceptor is added after the token interceptor, so it logs each request as
        // it leaves the token step.
        builder.addInterceptor(new TmTokenInterceptor());
        if (sDebugEnable) {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(interceptor);
        }
        okHttpClient = builder.build();
    }

    public OkHttpClient internalEngine() {
        return okHttpClient;
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each building a client.
     */
    public static SendCodeUtils getInstance() {
        if (sTmOkClient == null) {
            synchronized (SendCodeUtils.class) {
                if (sTmOkClient == null) {
                    sTmOkClient = new SendCodeUtils();
                }
            }
        }
        return sTmOkClient;
    }
}
