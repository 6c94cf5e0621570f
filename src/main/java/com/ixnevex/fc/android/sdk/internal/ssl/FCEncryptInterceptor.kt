/*
 * OkHttp interceptor. A request whose marker header reads "true", trimmed and in any case, loses
 * the marker and gets new signing headers; any other request passes unchanged.
 */
package com.ixnevex.fc.android.sdk.internal.ssl

import okhttp3.Interceptor
import okhttp3.Response

/**
 * 带有请求头 "Encrypt-Interceptor: true" 的请求换成签名头后发出, 其它请求原样发出
 */
class FCEncryptInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (!"true".equals(request.header(HEADER)?.trim(), ignoreCase = true)) {
            return chain.proceed(request)
        }
        val builder = request.newBuilder().removeHeader(HEADER)
        for ((key, value) in FCEncryptBean().encryptHeader) {
            // header() replaces a header of the same name instead of adding a second.
            builder.header(key, value)
        }
        return chain.proceed(builder.build())
    }

    companion object {
        const val HEADER = "Encrypt-Interceptor"
    }
}
