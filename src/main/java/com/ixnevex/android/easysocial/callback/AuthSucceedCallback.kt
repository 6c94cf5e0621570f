package com.ixnevex.android.easysocial.callback

import com.ixnevex.android.easysocial.base.IAuth
import com.ixnevex.android.easysocial.base.Platform

/**
 * 授权成功或第一次登陆成功回调
 */
interface AuthSucceedCallback {
    /**
     * 成功
     * @param platform Platform 当前平台
     * @param auth IAuth 授权信息
     */
    fun onSucceed(platform: Platform, auth: IAuth)
}
