/*
 * Runs Weibo OAuth authorization through the SDK's IWBAPI and routes the outcome to
 * succeedCallback, cancelCallback or errorCallback. Each authorize call sets inRequest, and a
 * later onActivityResult forwards the result to the SDK only while that flag is set. AuthListener
 * turns the SDK token into a WbAuth or an error message.
 */
package com.ixnevex.android.easysocial.weibo

import android.app.Activity
import android.content.Intent

import com.sina.weibo.sdk.auth.Oauth2AccessToken
import com.sina.weibo.sdk.auth.WbAuthListener
import com.sina.weibo.sdk.common.UiError
import com.sina.weibo.sdk.openapi.IWBAPI
import com.ixnevex.android.easysocial.base.Platform
import com.ixnevex.android.easysocial.base.RequestAuth
import com.ixnevex.android.easysocial.callback.AuthCancelCallback
import com.ixnevex.android.easysocial.callback.AuthErrorCallback
import com.ixnevex.android.easysocial.callback.AuthSucceedCallback
import com.ixnevex.android.easysocial.utils.Debugger

class WbRequestAuth(private val wbApi: IWBAPI) : RequestAuth<WbAuth>() {

    /**
     * Set when authorize is called and cleared by the first onActivityResult, so only one result
     * per request reaches the SDK.
     */
    @JvmField
    var inRequest: Boolean = false

    override fun request(activity: Activity) {
        if (WbAPI.initSucceed)
            wbApi.authorize(activity, AuthListener(succeedCallback, cancelCallback, errorCallback))
                    .also { inRequest = true }
        else
            WbAPI.setInitCallback {
                wbApi.authorize(activity, AuthListener(succeedCallback, cancelCallback, errorCallback))
                        .also { inRequest = true }
            }
    }

    /**
     * Returns true when a request was pending and the result went to the SDK, and false otherwise;
     * requestCode is not checked.
     */
    internal fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        if (inRequest) {
            inRequest = false
            wbApi.authorizeCallback(activity, requestCode, resultCode, data)
            return true
        }
        return false
    }

    private class AuthListener(
            private val succeed: AuthSucceedCallback?,
            private val cancel: AuthCancelCallback?,
            private val error: AuthErrorCallback?
    ) : WbAuthListener {

        override fun onComplete(oauth2AccessToken: Oauth2AccessToken?) {
            val refreshToken = oauth2AccessToken?.refreshToken
            val accessToken = oauth2AccessToken?.accessToken
            val uid = oauth2AccessToken?.uid
            // A null token, or an empty refresh token, access token or uid, is reported as an
            // error instead of building a WbAuth.
            if (refreshToken.isNullOrEmpty() || accessToken.isNullOrEmpty() || uid.isNullOrEmpty()) {
                Debugger.e("微博授权失败,数据为空")
                error?.onError(Platform.WEIBO_SDK, "微博授权失败,数据为空")
            } else {
                Debugger.d("微博授权成功")
                succeed?.onSucceed(Platform.WEIBO_SDK, WbAuth(uid, accessToken, refreshToken))
            }
        }

        override fun onError(e: UiError?) {
            // A null UiError puts "null" in the text for both the code and the message.
            val s = "微博授权失败：${e?.errorCode},${e?.errorMessage}"
            Debugger.e(s)
            error?.onError(Platform.WEIBO_SDK, s)
        }

        override fun onCancel() {
            Debugger.d("微博授权取消")
            cancel?.onCancel(Platform.WEIBO_SDK)
        }
    }
}
