/*
 * Builds the single Retrofit instance that the app's API interfaces are created from. It sits on
 * an OkHttp client with 20-second read and connect timeouts. Requests pass through
 * EncryptInterceptor first and TmTokenInterceptor second, because OkHttp runs application
 * interceptors in the order they are added. Replies are converted by SGsonConverterFactory, and
 * calls can be returned as RxJava2 types.
 */
package com.ixnevex.matrixnum.network;

import android.util.Log;

import com.ixnevex.fc.android.sdk.core.ssl.SSLHelper;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.network.encrypt.EncryptInterceptor;
import com.pelnelix.ventures.devkit.TmDevkit;
import com.pelnelix.ventures.devkit.network.TmHostNameVerifier;
import com.pelnelix.ventures.devkit.network.TmOkClient;
import com.pelnelix.ventures.devkit.network.TmTokenInterceptor;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * 基础网络请求配置，包括请求超时、header、拦截器等
 */
public class NetManager {
    private Retrofit mRetrofit;

    /**
     * Holder idiom: the JVM initializes this nested class, and so builds the manager, only on the
     * first getInstance call, and it does this once even across threads.
     */
    private static class SingletonHolder {
        private static final NetManager INSTANCE = new NetManager();
    }

    public static NetManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private NetManager() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .readTimeout(20, TimeUnit.SECONDS)
                .connectTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(new EncryptInterceptor())
                .addInterceptor(new TmTokenInterceptor());

        if(SSLHelper.needSSL){
            SSLSocketFactory factory = SSLHelper.getSSLSocketFactory(TmDevkit.getInstance().getApplicationContext());
            // A null factory leaves OkHttp's default socket factory and hostname verifier in
            // place, so requests still go out after the error is logged.
            if(factory!=null){
                builder.sslSocketFactory(factory);
                builder.hostnameVerifier(new TmHostNameVerifier());
            }else{
                Log.e("info","https证书错误");
            }
        }

        OkHttpClient client = builder.build();
        TmOkClient.getInstance().internalEngine();

        // Every relative path in the created API interfaces resolves against
        // ServerConfig.VERSION_URL.
        mRetrofit = new Retrofit.Builder()
                .client(client)
                .addConverterFactory(SGsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(ServerConfig.VERSION_URL)
                .build();
    }


    /**
     * Each call creates a new proxy, but all of them share the one client and its interceptors.
     */
    public <T> T createApi(Class<T> service) {
        return mRetrofit.create(service);
    }
}
