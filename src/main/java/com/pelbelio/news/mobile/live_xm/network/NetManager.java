/*
 * Holds one Retrofit instance, created on the first getInstance call, and builds service proxies
 * such as ApiService from it.
 */
package com.pelbelio.news.mobile.live_xm.network;

import com.ixnevex.fc.android.sdk.core.config.Config;
import com.pelnelix.ventures.devkit.network.TmOkClient;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetManager {

    private Retrofit mRetrofit;

    private NetManager() {
        OkHttpClient okHttpClient = TmOkClient.getInstance().internalEngine();
        // Base URL is read once, at construction. Observables from
        // RxJava2CallAdapterFactory.create() run on the subscribing thread unless a scheduler is
        // chosen.
        mRetrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(Config.getInstance().getBaseUrl())
                .build();
    }

    /**
     * JVM class initialization builds INSTANCE once, on first access.
     */
    private static class SingletonHolder {
        private final static NetManager INSTANCE = new NetManager();
    }

    public static NetManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public  <T> T createApi(Class<T> service) {
        return mRetrofit.create(service);
    }


}
