/*
 * Contract for an SSL toggle and a context-based, nullable socket factory.
 */
package com.ixnevex.fc.android.sdk.core.ssl

import android.content.Context
import javax.net.ssl.SSLSocketFactory

interface ISSLHelper {
    var isNeedSSL: Boolean
    fun sslSocketFactory(context: Context): SSLSocketFactory?
}
