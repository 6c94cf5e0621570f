/*
 * Weibo's platform entry. Building it registers the app with the Weibo SDK, whose init result is
 * kept in a companion flag shared by all instances; on success the one pending init callback runs
 * and is then dropped. Auth and share requests are rebuilt on each get and the latest is
 * remembered, so release and activity results reach only those.
 */
package com.ixnevex.android.easysocial.weibo

import android.app.Activity
import android.content.Intent
import com.ixnevex.android.easysocial.base.ISocialAPI
import com.ixnevex.android.easysocial.base.RequestAuth
import com.ixnevex.android.easysocial.base.RequestPay
import com.ixnevex.android.easysocial.base.RequestShare
import com.ixnevex.android.easysocial.base.RequestUser
import com.ixnevex.android.easysocial.empty.EmptyPayReq
import com.ixnevex.android.easysocial.empty.EmptyRequestPay
import com.ixnevex.android.easysocial.utils.Debugger
import com.sina.weibo.sdk.auth.AuthInfo
import com.sina.weibo.sdk.openapi.IWBAPI
import com.sina.weibo.sdk.openapi.SdkListener
import com.sina.weibo.sdk.openapi.WBAPIFactory

/**
 * 微博api; 授权要等 SDK 初始化成功, 未成功时请求被挂起到初始化回调
 */
class WbAPI(activity: Activity, config: WbConfig) :
    ISocialAPI<WbAuth, WbUserInfo, WbMediaMessage, EmptyPayReq>() {

    companion object {
        @JvmStatic
        var initSucceed = false
            private set
        /**
         * Only one callback is held: a later setInitCallback replaces an earlier one, and the
         * callback is dropped after running once or on release.
         */
        private var initCallback: (() -> Unit)? = null

        @JvmStatic
        fun setInitCallback(callback: () -> Unit) {
            initCallback = callback
        }
    }

    private val wbApi: IWBAPI = WBAPIFactory.createWBAPI(activity)
    private var authRequest: WbRequestAuth? = null
    private var shareRequest: WbRequestShare? = null

    init {
        wbApi.registerApp(activity, AuthInfo(activity, config.appKey, config.redirectUrl, config.scope),
            object : SdkListener {
                override fun onInitSuccess() {
                    // The flag is set before the callback runs, so code in the callback already
                    // sees init as done.
                    initSucceed = true
                    initCallback?.invoke()
                    initCallback = null
                }

                // A failure is only logged, and only when logging is on; initSucceed stays false
                // and the pending callback stays set.
                override fun onInitFailure(e: Exception?) {
                    Debugger.e("微博初始化失败:${e?.message}")
                }
            })
    }

    override fun release(activity: Activity) {
        authRequest?.release(activity)
        shareRequest?.release(activity)
        authRequest = null
        shareRequest = null
        // Clearing initCallback drops a request still waiting for init, even one set through
        // another instance, because the companion field is shared.
        initCallback = null
    }

    override fun getAuthRequest(): RequestAuth<WbAuth> = WbRequestAuth(wbApi).also { authRequest = it }

    override fun getUserRequest(): RequestUser<WbAuth, WbUserInfo> = WbRequestUser()

    override fun getShareRequest(): RequestShare<WbMediaMessage> = WbRequestShare(wbApi).also { shareRequest = it }

    override fun getPayRequest(): RequestPay<EmptyPayReq> = EmptyRequestPay()

    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // The == true test treats a missing auth request like an unconsumed result. The share
        // request's answer is returned, or false when there is no share request.
        if (authRequest?.onActivityResult(activity, requestCode, resultCode, data) == true) return true
        return shareRequest?.onActivityResult(data) ?: false
    }
}
