/*
 * Holds the WeChat, QQ and Weibo login configs as mutable nullable globals that start null until
 * other code assigns them.
 */
package com.ixnevex.fc.android.sdk.internal

import com.ixnevex.android.easysocial.qq.QQConfig
import com.ixnevex.android.easysocial.wechat.WxConfig
import com.ixnevex.android.easysocial.weibo.WbConfig

object FcServerConfig {
    /**
     * 微信配置
     */
    @JvmField
    var WX_CONFIG: WxConfig? = null

    /**
     * QQ配置
     */
    @JvmField
    var QQ_CONFIG: QQConfig? = null

    /**
     * 微博配置
     */
    @JvmField
    var WEIBO_CONFIG: WbConfig? = null
}
