/*
 * Exposes the SDK configuration through IConfig as a lazily created singleton, forwarding every
 * property read and write and every key lookup to one private FCConfig. The constructor is
 * private, so callers go through instance, or through instanceOf from Java. Whatever FCConfig
 * stores is what callers see, because this class holds nothing beyond the delegate.
 */
package com.ixnevex.fc.android.sdk.core.config

import android.graphics.Bitmap

import com.ixnevex.fc.android.sdk.internal.config.FCConfig

import kotlin.jvm.JvmStatic

/**
 * Config代理类
 */
class Config private constructor() : IConfig{

    /**
     * The single backing object, shared by all callers because the lazy holder creates only one
     * Config.
     */
    private val delegate: FCConfig = FCConfig()

    override var baseUrl: String
        get() = delegate.baseUrl
        set(value) {
            delegate.baseUrl = value
        }

    override var saasUrl: String
        get() = delegate.saasUrl
        set(value) {
            delegate.saasUrl = value
        }

    override var storeBackUrl: String
        get() = delegate.storeBackUrl
        set(value) {
            delegate.storeBackUrl = value
        }

    override var storeH5Url: String
        get() = delegate.storeH5Url
        set(value) {
            delegate.storeH5Url = value
        }

    override var receivePush: Boolean
        get() = delegate.receivePush
        set(value) {
            delegate.receivePush = value
        }
    override var onlyWiFiLoad: Boolean
        get() = delegate.onlyWiFiLoad
        set(value) {
            delegate.onlyWiFiLoad = value
        }

    override var themeColor: Int
        get() = delegate.themeColor
        set(value) {
            delegate.themeColor = value
        }

    /**
     * Compared against IConfig.TITLE_BAR_TYPE_BITMAP (1) and TITLE_BAR_TYPE_COLOR (2), but no
     * range check happens here, so any Int is forwarded.
     */
    override var titleBarType: Int
        get() = delegate.titleBarType
        set(value) {
            delegate.titleBarType = value
        }

    override var titleBarBgBitmap: Bitmap?
        get() = delegate.titleBarBgBitmap
        set(value) {
            delegate.titleBarBgBitmap = value
        }

    override var titleBarColor: Int
        get() = delegate.titleBarColor
        set(value) {
            delegate.titleBarColor = value
        }

    override var titleTextColor: Int
        get() = delegate.titleTextColor
        set(value) {
            delegate.titleTextColor = value
        }
    override var secondHeadBg: String
        get() = delegate.secondHeadBg
        set(value) {
            delegate.secondHeadBg = value
        }
    override var secondHeadColor: String
        get() = delegate.secondHeadColor
        set(value) {
            delegate.secondHeadColor = value
        }
    override var secondConfig: Boolean
        get() = delegate.secondConfig
        set(value) {
            delegate.secondConfig = value
        }
    override var listVideoAutoPlay: Boolean
        get() = delegate.listVideoAutoPlay
        set(value) {
            delegate.listVideoAutoPlay = value
        }
    override var topStatusColor: String
        get() = delegate.topStatusColor
        set(value) {
            delegate.topStatusColor = value
        }

    override var enableGray: Boolean
        get() = delegate.enableGray
        set(value) {
            delegate.enableGray = value
        }

    override var siteCode: String
        get() = delegate.siteCode
        set(value) {
            delegate.siteCode = value
        }
    /**
     * Passes the whole string to FCConfig, which decides how it is parsed or stored.
     */
    override fun saveConfig(config: String) {
        delegate.saveConfig(config)
    }

    override fun getBoolean(key: String): Boolean {
        return delegate.getBoolean(key)
    }

    override fun getInt(key: String): Int {
        return delegate.getInt(key)
    }

    override fun getFloat(key: String): Float {
        return delegate.getFloat(key)
    }

    override fun getDouble(key: String): Double {
        return delegate.getDouble(key)
    }

    /**
     * This is the only key lookup with a nullable result, so callers must handle null here.
     */
    override fun getString(key: String): String? {
        return delegate.getString(key)
    }



    companion object {
        /**
         * SDK 与 App 配置交互入口
         * 需要配置和获取应用端配置时使用
         */
        @JvmStatic
        val instance: IConfig by lazy { Config() }

        @JvmName("instanceOf")
        fun getInstance(): IConfig = instance

    }
}
