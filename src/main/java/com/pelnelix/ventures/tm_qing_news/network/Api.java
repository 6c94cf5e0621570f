/*
 * Builds one Retrofit ApiService over the devkit's shared OkHttp engine, with Gson bodies and
 * RxJava2 call types, against the base URL Config returns. The holder class delays construction
 * until the first getInstance and the JVM runs it once, so the base URL is read a single time and
 * later changes to it do not reach service.
 */
package com.pelnelix.ventures.tm_qing_news.network;

import com.ixnevex.fc.android.sdk.core.config.Config;
import com.pelnelix.ventures.devkit.network.TmOkClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The news part's client of its backend (Config's base URL), made on first use.
 */
public class Api {

    public final ApiService service;

    private Api() {
        service = new Retrofit.Builder()
                .client(TmOkClient.getInstance().internalEngine())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(Config.getInstance().getBaseUrl())
                .build()
                .create(ApiService.class);
    }

    private static class Holder {
        private static final Api INSTANCE = new Api();
    }

    public static Api getInstance() {
        return Holder.INSTANCE;
    }
}
