/*
 * Holds one lazily built, process-wide OkHttpClient and the builder extension that configures it
 * by debug flag. The lazy block is synchronized, so concurrent first callers share one instance.
 */
@file:JvmName("OkHttpWrapperKt")

package com.ixnevex.fc.android.sdk.core.network

import com.ixnevex.fc.android.sdk.core.FcSdk

import java.net.Proxy

import kotlin.LazyThreadSafetyMode

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

val okHttpClient: OkHttpClient by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    OkHttpClient.Builder().buildWrap()
}

fun OkHttpClient.Builder.buildWrap(): OkHttpClient {
    // Debug builds log full bodies; other builds bypass any system proxy.
    if (FcSdk.isDebug) {
        val logging = HttpLoggingInterceptor()
        logging.level = HttpLoggingInterceptor.Level.BODY
        this.addInterceptor(logging)
    } else {
        this.proxy(Proxy.NO_PROXY)
    }
    return this.build()
}
