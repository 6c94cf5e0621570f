/*
 * A process-wide singleton that forwards the SSL flag and the socket-factory lookup to one
 * FCSSLHelper. Java callers reach it through the static getSSLSocketFactory and the needSSL field.
 */
package com.ixnevex.fc.android.sdk.core.ssl

import android.content.Context
import com.ixnevex.fc.android.sdk.internal.ssl.FCSSLHelper
import javax.net.ssl.SSLSocketFactory
import kotlin.LazyThreadSafetyMode

class SSLHelper private constructor() : ISSLHelper {
    private val delegate = FCSSLHelper()

    override var isNeedSSL: Boolean
        get() = delegate.isNeedSSL
        set(value) {
            delegate.isNeedSSL = value
        }

    override fun sslSocketFactory(context: Context): SSLSocketFactory? =
        delegate.sslSocketFactory(context)

    /**
     * needSSL is copied from isNeedSSL once, when the companion initializes, so a later write to
     * either value does not update the other.
     */
    companion object {
        private val instance: SSLHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            SSLHelper()
        }

        // Initialized after the lazy instance so that getInstance() can be used here
        @JvmField
        var needSSL: Boolean = getInstance().isNeedSSL

        @JvmName("instanceOf")
        private fun getInstance(): SSLHelper = instance

        @JvmStatic
        fun getSSLSocketFactory(context: Context): SSLSocketFactory? =
            getInstance().sslSocketFactory(context)
    }
}
