package com.ixnevex.android.easysocial.callback

import com.ixnevex.android.easysocial.base.Platform

/**
 * 支付错误回调
 */
interface PayErrorCallback {
    /**
     * 失败
     * @param platform Platform 当前平台
     * @param msg String
     * @param needCheck Boolean 是否需要向服务端验签
     */
    fun onError(platform: Platform, msg: String, needCheck: Boolean)
}
