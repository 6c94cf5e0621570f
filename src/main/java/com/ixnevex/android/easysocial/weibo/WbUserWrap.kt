package com.ixnevex.android.easysocial.weibo

/**
 * 微博用户信息请求结果: 成功时有 userInfo, 微博返回错误时有 errorCode
 */
class WbUserWrap(val userInfo: WbUserInfo? = null, val errorCode: String? = null)
