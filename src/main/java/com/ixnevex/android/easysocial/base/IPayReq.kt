package com.ixnevex.android.easysocial.base

/**
 * 支付请求参数基类
 */
open class IPayReq
