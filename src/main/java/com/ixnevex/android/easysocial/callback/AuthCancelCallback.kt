package com.ixnevex.android.easysocial.callback

import com.ixnevex.android.easysocial.base.Platform

/**
 * 授权取消回调
 */
interface AuthCancelCallback {
    /**
     * 取消
     * @param platform Platform 当前平台
     */
    fun onCancel(platform: Platform)
}
