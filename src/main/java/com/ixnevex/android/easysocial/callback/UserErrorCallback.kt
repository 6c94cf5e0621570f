package com.ixnevex.android.easysocial.callback

import com.ixnevex.android.easysocial.base.Platform

/**
 * 用户信息出错回调
 */
interface UserErrorCallback {
    /**
     * 失败
     * @param platform Platform
     * @param msg String
     */
    fun onError(platform: Platform, msg: String)
}
