/*
 * Fetches a Weibo user's profile by the auth's openId and accessToken on a one-off background
 * thread. It then reports on the UI thread: success when userInfo came back, otherwise an error
 * that carries the wrap's errorCode.
 */
package com.ixnevex.android.easysocial.weibo

import android.app.Activity
import com.ixnevex.android.easysocial.base.Platform
import com.ixnevex.android.easysocial.base.RequestUser
import com.ixnevex.android.easysocial.utils.EasyUtils
import com.ixnevex.android.easysocial.utils.HttpEngine

internal class WbRequestUser : RequestUser<WbAuth, WbUserInfo>() {
    override fun request(activity: Activity, auth: WbAuth) {
        EasyUtils.newSingleThreadExecutor().apply {
            execute {
                val wrap = HttpEngine.instance.requestWbUserInfo(auth.openId, auth.accessToken)
                EasyUtils.postUI {
                    val info = wrap.userInfo
                    if (info != null) succeedCallback?.onSucceed(Platform.WEIBO_SDK, info)
                    else errorCallback?.onError(Platform.WEIBO_SDK, "微博获取用户信息失败:${wrap.errorCode}")
                }
            }
            // shutdown lets the queued fetch run to its end and then lets the thread stop, since
            // the executor takes no further work.
            shutdown()
        }
    }
}
