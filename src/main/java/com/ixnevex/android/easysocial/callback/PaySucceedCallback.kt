package com.ixnevex.android.easysocial.callback

import com.ixnevex.android.easysocial.base.Platform

/**
 * 支付成功回调
 */
interface PaySucceedCallback {
    /**
     * 成功
     * @param platform Platform 当前平台
     */
    fun onSucceed(platform: Platform)
}
