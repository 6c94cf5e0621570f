/*
 * Keeps the SDK's Context in one lazily made singleton, created under a lock. init stores the
 * application context rather than the given one, so no Activity is held.
 */
package com.ixnevex.fc.android.sdk.core

import android.content.Context

/**
 * SDK 入口: 应用启动时 init, 之后配置和用户缓存才能读写
 */
class FcSdk private constructor() {
    /**
     * Null until init has been called.
     */
    var context: Context? = null
        private set

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    companion object {
        @JvmField
        var isDebug = false

        private val sdk by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { FcSdk() }

        @JvmStatic
        fun getInstance(): FcSdk = sdk
    }
}
