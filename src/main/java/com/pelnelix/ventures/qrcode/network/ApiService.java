/*
 * Retrofit interface with three endpoints, each returning an RxJava2 Observable. Two paths are
 * resolved against the base URL set in NetManager, while storeTips takes a full URL at call time.
 */
package com.pelnelix.ventures.qrcode.network;

import com.pelnelix.ventures.qrcode.pojo.AppConfig;
import com.pelnelix.ventures.qrcode.pojo.BaseResult;
import com.pelnelix.ventures.qrcode.pojo.TResult;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ApiService {
    /**
     * The data string is sent as a form-encoded body field named "data".
     */
    @FormUrlEncoded
    @POST("fcpublic/device/save")
    Observable<BaseResult> saveDevice(@Field("data") String data);

    @GET("fcinformation/AppConfig/getConf")
    Observable<TResult<AppConfig>> getAppConfig(@Query("config_id") int configId);

    @GET
    Observable<BaseResult> storeTips(@Url String url);
}
