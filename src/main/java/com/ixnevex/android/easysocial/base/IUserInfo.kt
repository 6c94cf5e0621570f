package com.ixnevex.android.easysocial.base

/**
 * 用户信息基类
 */
open class IUserInfo(val nickName: String?, val portrait: String?)
