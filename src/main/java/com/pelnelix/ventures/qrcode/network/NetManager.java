/*
 * Lazily creates a single Retrofit instance that uses a shared OkHttp client, Gson conversion and
 * RxJava2 call adapters. The base URL is read from Config once, when the instance is built.
 * Callers get service proxies through createApi.
 */
package com.pelnelix.ventures.qrcode.network;

import com.ixnevex.fc.android.sdk.core.config.Config;
import com.pelnelix.ventures.devkit.network.TmOkClient;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetManager {
    private Retrofit mRetrofit;

    private NetManager() {
        OkHttpClient client = TmOkClient.getInstance().internalEngine();
        mRetrofit = new Retrofit.Builder()
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(Config.getInstance().getBaseUrl())
                .build();
    }

    public static NetManager getInstance() {
        // The holder class is initialised on the first call here, and the JVM guarantees that
        // happens once even across threads.
        return SingletonHolder.INSTANCE;
    }

    public <T> T createApi(Class<T> tClass) {
        // Returns a new proxy on each call, but every proxy shares the same Retrofit, client and
        // base URL.
        return mRetrofit.create(tClass);
    }

    private static class SingletonHolder {
        private static final NetManager INSTANCE = new NetManager();
    }

}
