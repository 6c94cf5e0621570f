/*
 * An OkHttp interceptor that hands every chain to its own FCEncryptInterceptor and returns that
 * delegate's Response, letting IOException propagate.
 */
package com.ixnevex.fc.android.sdk.core.ssl

import com.ixnevex.fc.android.sdk.internal.ssl.FCEncryptInterceptor
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class EncryptInterceptor : Interceptor {
    private val delegate = FCEncryptInterceptor()

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response = delegate.intercept(chain)
}
