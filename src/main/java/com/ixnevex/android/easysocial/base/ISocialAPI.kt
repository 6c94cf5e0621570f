/*
 * Declares one platform's entry point: it hands out the auth, user, share and pay requests, passes
 * activity results on to them, and frees them on release.
 */
package com.ixnevex.android.easysocial.base

import android.app.Activity
import android.content.Intent

/**
 * 平台api: 每个平台提供授权、用户信息、分享和支付请求
 */
abstract class ISocialAPI<A : IAuth, U : IUserInfo, M : IMediaMessage, P : IPayReq> {
    abstract fun release(activity: Activity)

    abstract fun getAuthRequest(): RequestAuth<A>

    abstract fun getUserRequest(): RequestUser<A, U>

    abstract fun getShareRequest(): RequestShare<M>

    abstract fun getPayRequest(): RequestPay<P>

    /**
     * @return 是否被消费了（false表示没被消费）
     */
    abstract fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?): Boolean
}
