/*
 * Runs a QQ login through the Tencent SDK and turns its reply into a QQAuth or an error callback.
 * request stores a fresh AuthListener and starts login with the configured scope. The host must
 * then pass its activity result to onActivityResult, which gives it to the SDK with that listener.
 * The listener validates the JSON reply and reports success, cancel or error, and release drops
 * it.
 */
package com.ixnevex.android.easysocial.qq

import android.app.Activity
import android.content.Intent
import android.text.TextUtils

import com.ixnevex.android.easysocial.base.Platform
import com.ixnevex.android.easysocial.base.RequestAuth
import com.ixnevex.android.easysocial.callback.AuthCancelCallback
import com.ixnevex.android.easysocial.callback.AuthErrorCallback
import com.ixnevex.android.easysocial.callback.AuthSucceedCallback
import com.ixnevex.android.easysocial.utils.Debugger
import com.tencent.connect.common.Constants
import com.tencent.tauth.DefaultUiListener
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError

import org.json.JSONObject

/**
 * @description: QQ登录授权
 */
class QQRequestAuth(private val tencent: Tencent, private val config: QQConfig) :
    RequestAuth<QQAuth>() {
    /**
     * This is null before request and after release, and while it is null onActivityResult ignores
     * results.
     */
    private var authListener: IUiListener? = null

    override fun request(activity: Activity) {
        // The callbacks are read at this point, so callbacks set after request are not seen by
        // this login.
        authListener = AuthListener(succeedCallback, cancelCallback, errorCallback)
        val map = HashMap<String, Any>()
        map[Constants.KEY_SCOPE] = config.scope
        tencent.login(activity, authListener, map)
    }


    /**
     * This returns true whenever a listener exists, whatever the requestCode, and false tells the
     * caller the result was not handled.
     */
    internal fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        val listener = authListener
        if (listener != null) {
            Tencent.onActivityResultData(requestCode, resultCode, data, listener)
            return true
        }
        return false
    }

    override fun release(activity: Activity) {
        super.release(activity)
        authListener = null
    }

    private class AuthListener(
        private val succeed: AuthSucceedCallback?,
        private val cancel: AuthCancelCallback?,
        private val error: AuthErrorCallback?
    ) : DefaultUiListener() {

        override fun onComplete(response: Any?) {
            val jsonObject = response as? JSONObject
            // A reply that is not a JSONObject, or is an empty object such as {}, is reported as
            // an error and not parsed.
            if (jsonObject == null || jsonObject.length() == 0) {
                Debugger.e("QQ授权返回数据为空")
                error?.onError(Platform.QQ_SDK, "QQ授权返回数据为空")
                return
            }
            //通过授权获取openid和token等数据
            getOpenidAndToken(jsonObject, succeed, error)
        }


        override fun onError(e: UiError?) {
            val message = "QQ授权失败：${e?.errorCode},${e?.errorMessage}"
            Debugger.e(message)
            error?.onError(Platform.QQ_SDK, message)
        }


        override fun onCancel() {
            Debugger.d("QQ授权取消")
            cancel?.onCancel(Platform.QQ_SDK)
        }


        private fun getOpenidAndToken(
            jsonObject: JSONObject,
            succeed: AuthSucceedCallback?,
            error: AuthErrorCallback?
        ) {
            Debugger.d("QQ授权成功")
            try {
                // getString throws if a key is missing, and the catch below reports that as a
                // parse error.
                val accessToken = jsonObject.getString("access_token")
                val expires = jsonObject.getString("expires_in")
                val openId = jsonObject.getString("openid")
                // This branch is reached when the keys are present but hold empty strings; QQAuth
                // is built only when all three are non-empty.
                if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(expires) || TextUtils.isEmpty(
                        openId
                    )
                ) {
                    Debugger.e("QQ授权成功，解析数据为空")
                    error?.onError(Platform.QQ_SDK, "QQ授权成功，解析数据为空")
                } else {
                    succeed?.onSucceed(Platform.QQ_SDK, QQAuth(openId, accessToken, expires))
                }
            } catch (e: Exception) {
                Debugger.e("QQ授权成功，解析数据异常")
                e.printStackTrace()
                error?.onError(Platform.QQ_SDK, "QQ授权成功，解析数据异常")
            }
        }
    }
}
