package com.ixnevex.android.easysocial.base

/**
 * 授权信息基类
 */
open class IAuth(val openId: String)
