package com.ixnevex.android.easysocial.callback

import com.ixnevex.android.easysocial.base.IUserInfo
import com.ixnevex.android.easysocial.base.Platform

/**
 * 获取用户信息成功回调
 */
interface UserSucceedCallback {
    /**
     * 成功
     * @param platform Platform
     * @param userInfo IUserInfo
     */
    fun onSucceed(platform: Platform, userInfo: IUserInfo)
}
