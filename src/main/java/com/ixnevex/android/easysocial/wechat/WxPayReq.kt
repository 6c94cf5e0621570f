package com.ixnevex.android.easysocial.wechat

import com.ixnevex.android.easysocial.base.IPayReq

/**
 * 微信支付请求参数, 由服务端下单后返回
 */
class WxPayReq(
    val partnerId: String,
    val prepayId: String,
    val nonceStr: String,
    val timestamp: String,
    val sign: String,
    val packageValue: String = "Sign=WXPay"
) : IPayReq()
