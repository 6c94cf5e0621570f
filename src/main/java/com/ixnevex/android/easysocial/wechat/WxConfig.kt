/*
 * WeChat app credentials plus an auth scope, which defaults to snsapi_userinfo.
 */
package com.ixnevex.android.easysocial.wechat

import com.ixnevex.android.easysocial.base.IPlatformParam

data class WxConfig(val appId: String, val secretKey: String, val scope: String = "snsapi_userinfo") :IPlatformParam() {

}
