package com.ixnevex.android.easysocial.callback

import com.ixnevex.android.easysocial.base.Platform

/**
 * 授权过期回调
 */
interface AuthInvalidCallback {
    /**
     * RefreshToken过期回调
     * @param platform Platform
     */
    fun onAuthInvalid(platform: Platform)
}
