/*
 * Placeholder pay request typed on EmptyPayReq; request ignores its activity and payReq and only
 * logs an unsupported-feature error.
 */
package com.ixnevex.android.easysocial.empty

import android.app.Activity

import com.ixnevex.android.easysocial.base.RequestPay
import com.ixnevex.android.easysocial.utils.Debugger

/**
 * 空的请求支付实体，用于占位
 */

class EmptyRequestPay : RequestPay<EmptyPayReq>() {

    override fun request(activity: Activity, payReq: EmptyPayReq) {
        Debugger.e("当前SDK暂不支持该功能")
    }

}
