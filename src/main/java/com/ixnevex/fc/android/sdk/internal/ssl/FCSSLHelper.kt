/*
 * Default SSL helper that only stores the need-SSL flag set through isNeedSSL and never supplies a
 * socket factory, returning null for every context.
 */
package com.ixnevex.fc.android.sdk.internal.ssl

import android.content.Context

import com.ixnevex.fc.android.sdk.core.ssl.ISSLHelper

import javax.net.ssl.SSLSocketFactory

/**
 * 默认实现, 不提供自定义的SSLSocketFactory
 */
class FCSSLHelper : ISSLHelper {

    private var needSSL = false

    override var isNeedSSL: Boolean get() {
        return needSSL
    }

    set(isNeedSSL) {
        this.needSSL = isNeedSSL
    }

    override fun sslSocketFactory(context: Context): SSLSocketFactory? {
        return null
    }

}
