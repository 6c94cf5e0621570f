/*
 * Makes a Retrofit client for the live room's backend. It uses the shared OkHttp engine, Gson for
 * JSON bodies and RxJava2 Observables for results, all rooted at Config's base URL. getAppConfig
 * asks for one config by id and gets back a wrapper whose config holds the SaaS domain and access
 * key.
 */
package com.ixnevex.fc.android.elive.network

import com.google.gson.annotations.SerializedName
import com.ixnevex.fc.android.sdk.core.config.Config
import com.ixnevex.fc.android.sdk.core.network.TResp
import com.pelnelix.ventures.devkit.network.TmOkClient
import io.reactivex.Observable
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The live room's calls to the app's backend (Config's base URL).
 */
object Api {

    interface Service {
        /**
         * The live room's app config: the SaaS domain and the access key of its API.
         */
        @GET("elive/AppConfig/getConf")
        fun getAppConfig(@Query("config_id") configId: Int): Observable<TResp<AppConfigData>>
    }

    /**
     * Each call builds a new Retrofit and Service from Config's current base URL, which Retrofit
     * rejects unless it ends in '/'.
     */
    fun getService(): Service = Retrofit.Builder()
        .client(TmOkClient.getInstance().internalEngine())
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .baseUrl(Config.getInstance().baseUrl)
        .build()
        .create(Service::class.java)

    /**
     * Gson leaves config null when the response has no config field.
     */
    class AppConfigData {
        @JvmField
        var config: LiveConfig? = null
    }

    class LiveConfig {
        @JvmField
        @SerializedName("saas_domain")
        var saasDomain: String? = null

        @JvmField
        @SerializedName("access_key")
        var accessKey: String? = null
    }
}
