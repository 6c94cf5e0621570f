package com.ixnevex.android.easysocial.callback

import com.ixnevex.android.easysocial.base.IAuth
import com.ixnevex.android.easysocial.base.Platform

/**
 * 授权续期回调
 */
interface AuthRefreshCallback {
    /**
     * 续期成功
     * @param platform Platform
     * @param auth IAuth
     */
    fun onAuthRefreshed(platform: Platform, auth: IAuth)
}
