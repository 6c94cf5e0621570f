/*
 * QQ's platform entry. One Tencent instance, built from the config's app id, is shared by the
 * auth, user and share requests. The auth and share requests are made once and reused for every
 * call. Each getUserRequest call builds a new user request, and pay goes to EmptyRequestPay. QQ
 * results come back through onActivityResult, which offers them to auth first and then to share.
 */
package com.ixnevex.android.easysocial.qq

import android.app.Activity
import android.content.Intent
import com.ixnevex.android.easysocial.base.ISocialAPI
import com.ixnevex.android.easysocial.base.RequestAuth
import com.ixnevex.android.easysocial.base.RequestPay
import com.ixnevex.android.easysocial.base.RequestShare
import com.ixnevex.android.easysocial.base.RequestUser
import com.ixnevex.android.easysocial.empty.EmptyPayReq
import com.ixnevex.android.easysocial.empty.EmptyRequestPay
import com.tencent.tauth.Tencent

/**
 * QQ api; 授权和分享的结果经 onActivityResult 交给 SDK
 */
class QQAPI(activity: Activity, config: QQConfig) :
    ISocialAPI<QQAuth, QQUserInfo, QQMediaMessage, EmptyPayReq>() {
    /**
     * Passing the application context rather than the activity means this instance is not tied to
     * the activity that built the API.
     */
    private val tencent: Tencent = Tencent.createInstance(config.appId, activity.applicationContext)
    private val authRequest = QQRequestAuth(tencent, config)
    private val shareRequest = QQRequestShare(tencent)

    override fun release(activity: Activity) {
        authRequest.release(activity)
        shareRequest.release(activity)
    }

    override fun getAuthRequest(): RequestAuth<QQAuth> = authRequest

    /**
     * A new user request is built on each call, so callbacks set on one are not seen by another.
     * release does not reach these requests.
     */
    override fun getUserRequest(): RequestUser<QQAuth, QQUserInfo> = QQRequestUser(tencent)

    override fun getShareRequest(): RequestShare<QQMediaMessage> = shareRequest

    override fun getPayRequest(): RequestPay<EmptyPayReq> = EmptyRequestPay()

    /**
     * The || short-circuits: the share request sees a result only if the auth request did not
     * consume it. true means one of them handled it.
     */
    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        return authRequest.onActivityResult(requestCode, resultCode, data) ||
                shareRequest.onActivityResult(requestCode, resultCode, data)
    }
}
