package com.ixnevex.android.easysocial.callback

import com.ixnevex.android.easysocial.base.Platform

/**
 * 授权失败回调
 */
interface AuthErrorCallback {
    /**
     * 失败
     * @param platform Platform 当前平台
     * @param msg String
     */
    fun onError(platform: Platform, msg: String)
}
