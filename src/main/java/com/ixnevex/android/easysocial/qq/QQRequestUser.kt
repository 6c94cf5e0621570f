/*
 * Fetches the QQ user's nickname and avatar URL using a saved QQAuth. request loads the token,
 * expiry and openId into the shared Tencent instance and checks the session. It then either asks
 * the SDK's UserInfo for the profile or reports the auth as invalid. UserInfoUIListener turns the
 * SDK's JSON reply into a QQUserInfo or an error callback.
 */
package com.ixnevex.android.easysocial.qq

import android.app.Activity
import com.ixnevex.android.easysocial.base.Platform
import com.ixnevex.android.easysocial.base.RequestUser
import com.ixnevex.android.easysocial.callback.UserErrorCallback
import com.ixnevex.android.easysocial.callback.UserSucceedCallback
import com.ixnevex.android.easysocial.utils.Debugger
import com.tencent.connect.UserInfo
import com.tencent.tauth.DefaultUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import org.json.JSONObject

internal class QQRequestUser(private val tencent: Tencent) : RequestUser<QQAuth, QQUserInfo>() {

    override fun request(activity: Activity, auth: QQAuth) {
        val listener = UserInfoUIListener(succeedCallback, errorCallback)
        tencent.setAccessToken(auth.accessToken, auth.expires)
        tencent.openId = auth.openId
        // When the session is invalid, only authInvalidCallback is told; neither succeedCallback
        // nor errorCallback fires.
        if (tencent.isSessionValid) {
            val info = UserInfo(activity, tencent.qqToken)
            info.getUserInfo(listener)
        } else {
            authInvalidCallback?.onAuthInvalid(Platform.QQ_SDK)
        }


    }

    private class UserInfoUIListener(
        private val succeed: UserSucceedCallback?,
        private val error: UserErrorCallback?
    ) : DefaultUiListener() {
        override fun onComplete(response: Any?) {
            // A reply that is not a JSONObject, including null, is reported as an error instead of
            // being parsed.
            val data = response as? JSONObject
            if (data == null) {
                error?.onError(Platform.QQ_SDK, "QQ获取信息失败:数据为空")
                return
            }
            var nickname: String? = null
            var iconUrl: String? = null
            if (data.has("nickname")) {
                nickname = data.getString("nickname")
            }

            // figureurl_qq_2 is preferred and figureurl_qq_1 is the fallback. A reply with neither
            // key, or without nickname, still succeeds with that field null.
            if (data.has("figureurl_qq_2")) {
                iconUrl = data.getString("figureurl_qq_2")
            } else if (data.has("figureurl_qq_1")) {
                iconUrl = data.getString("figureurl_qq_1")
            }
            succeed?.onSucceed(Platform.QQ_SDK, QQUserInfo(nickname, iconUrl))
        }

        override fun onError(e: UiError?) {
            val msg = "QQ获取信息失败" + e?.errorCode + ',' + e?.errorMessage
            Debugger.e(msg)
            error?.onError(Platform.QQ_SDK, msg)
        }

        /**
         * Cancelling is reported through the error callback with its own message, not as a
         * separate outcome.
         */
        override fun onCancel() {
            Debugger.d("QQ获取用户取消")
            error?.onError(Platform.QQ_SDK, "QQ获取用户取消")
        }
    }
}
