/*
 * Tags callbacks with the platform they come from, e.g. WECHAT_SDK in WeChat's user-info results.
 */
package com.ixnevex.android.easysocial.base

enum class Platform {
    QQ_SDK, WECHAT_SDK, WEIBO_SDK, ALIPAY_SDK
}
