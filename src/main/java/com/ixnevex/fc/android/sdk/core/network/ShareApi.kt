/*
 * Builds the sharing Retrofit service once, on first access. An OkHttp builder gets the encrypting
 * interceptor, and buildWrap then adds debug logging or no-proxy. Gson parses JSON replies into
 * TResp. The base URL is read from Config at that moment, so it must be set before first use.
 */
package com.ixnevex.fc.android.sdk.core.network

import com.ixnevex.fc.android.sdk.core.config.Config
import com.ixnevex.fc.android.sdk.core.ssl.EncryptInterceptor

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * share相关接口
 *
 */
object ShareApi {
    val service by lazy {
        val okHttpClient = OkHttpClient.Builder()
            .addInterceptor(EncryptInterceptor())
            .buildWrap()

        Retrofit.Builder()
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(Config.instance.baseUrl)
            .build()
            .create(ApiService::class.java)
    }

    /**
     * JvmName avoids a JVM signature clash with the getter Kotlin generates for service.
     */
    @JvmName("serviceOf")
    fun getService(): ApiService = service

    /**
     * Retrofit builds each request from its annotations. addConsume takes a full URL plus
     * caller-supplied headers, so the base URL does not apply to it. getShareConfig resolves its
     * relative path against the base URL.
     */
    interface ApiService {
        /**
         * 分享阅读量统计
         * @param url String
         * @param contentId String
         * @param actionCode String
         * @param contentType String
         * @param readSecond Int
         * @return TResp<Any>
         */
        @GET
        suspend fun addConsume(
            @HeaderMap headers: Map<String, String>,
            @Url url: String,
            @Query("content_id") contentId: String,
            @Query("action_code") actionCode: String?,
            @Query("content_type") contentType: String,
            @Query("read_second") readSecond: Int
        ): TResp<Any>

        /**
         * 分享二维码配置
         * @return TResp<Any>
         */
        @GET("api/appconf/shareConfig")
        suspend fun getShareConfig(): TResp<Any>
    }
}
