package com.ixnevex.android.easysocial.callback

import com.ixnevex.android.easysocial.base.Platform

/**
 * 支付取消回调
 */
interface PayCancelCallback {
    /**
     * 取消
     * @param platform Platform 当前平台
     */
    fun onCancel(platform: Platform)
}
