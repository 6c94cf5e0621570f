/*
 * Calls the live-deletion endpoint against whatever base URL each call names, through one shared
 * Api2 instance.
 */
package com.ixnevex.matrixnum.network;

import com.ixnevex.matrixnum.bean.BaseResult;
import com.pelnelix.ventures.devkit.network.TmTokenInterceptor;

import io.reactivex.Observable;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The live service, on a base URL that the caller names.
 */
public class Api2 {
    interface LiveService {
        //删除直播
        @GET("fcmatrix/applive/delete")
        Observable<BaseResult> deleteLive(@Query("matrix_id") int matrix_id, @Query("id") int id);
    }

    private static final Api2 INSTANCE = new Api2();

    public static Api2 getService() {
        return INSTANCE;
    }

    /**
     * Builds a fresh OkHttp client and Retrofit on every call, with the token interceptor and the
     * lenient SGsonConverterFactory. Retrofit requires baseUrl to end with a slash, and the
     * request runs only when the returned Observable is subscribed.
     */
    public Observable<BaseResult> deleteLive(String baseUrl, int matrixId, int id) {
        return new Retrofit.Builder()
                .client(new OkHttpClient.Builder().addInterceptor(new TmTokenInterceptor()).build())
                .addConverterFactory(SGsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(baseUrl)
                .build().create(LiveService.class).deleteLive(matrixId, id);
    }
}
