package com.ixnevex.android.easysocial.alipay

import com.ixnevex.android.easysocial.base.IPayReq

/**
 * 支付宝支付请求参数
 * 用来接收在服务端生成的签名后的请求体（后面简称"订单"）
 *
 * @param orderInfo 订单
 * @param isShowPayLoading 是否显示支付loading条
 */
class AlipayPayReq(val orderInfo: String, val isShowPayLoading: Boolean = true) : IPayReq()
