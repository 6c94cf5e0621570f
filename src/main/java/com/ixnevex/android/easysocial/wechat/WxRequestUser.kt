/*
 * Fetches WeChat user info from an auth's openId and access token on a background thread, then
 * reports on the main thread. A null result reports an error and anything else success, both
 * tagged WECHAT_SDK.
 */
package com.ixnevex.android.easysocial.wechat

import android.app.Activity
import com.ixnevex.android.easysocial.base.Platform
import com.ixnevex.android.easysocial.base.RequestUser
import com.ixnevex.android.easysocial.utils.EasyUtils
import com.ixnevex.android.easysocial.utils.HttpEngine

internal class WxRequestUser : RequestUser<WxAuth, WxUserInfo>() {
    override fun request(activity: Activity, auth: WxAuth) {
        EasyUtils.newSingleThreadExecutor().apply {
            execute {
                val info = HttpEngine.instance.requestWxUserInfo(auth.openId, auth.accessToken)
                EasyUtils.postUI {
                    if (info == null) errorCallback?.onError(Platform.WECHAT_SDK, "微信获取用户信息失败")
                    else succeedCallback?.onSucceed(Platform.WECHAT_SDK, info)
                }
            }
            // shutdown after execute lets the one queued fetch finish and then ends the thread.
            shutdown()
        }
    }
}
