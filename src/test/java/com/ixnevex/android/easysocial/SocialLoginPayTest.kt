/*
 * Exercises EasySocial's login, pay, share and user-info requests for QQ, WeChat and Alipay, with
 * none of those apps installed. Each test gets a platform API from EasySocial.with(activity,
 * config), sets callback objects that append a line to events, and compares the whole list, which
 * checks both which callbacks fired and in what order. WeChat answers are fed in by calling
 * WxCallbackHandler.onResp directly with SDK response objects. QQ and Alipay answers come from
 * their SDKs' own failure paths. The class uses the plain Robolectric runner and uses
 * BackendRunner only for its waitFor helper.
 */
package com.ixnevex.android.easysocial

import com.caldavel.backend.BackendRunner
import android.app.Activity
import android.os.Looper
import com.ixnevex.android.easysocial.alipay.AlipayConfig
import com.ixnevex.android.easysocial.alipay.AlipayPayReq
import com.ixnevex.android.easysocial.base.IAuth
import com.ixnevex.android.easysocial.base.IUserInfo
import com.ixnevex.android.easysocial.base.Platform
import com.ixnevex.android.easysocial.base.RequestPay
import com.ixnevex.android.easysocial.base.RequestUser
import com.ixnevex.android.easysocial.base.Scene
import com.ixnevex.android.easysocial.callback.AuthCancelCallback
import com.ixnevex.android.easysocial.callback.AuthErrorCallback
import com.ixnevex.android.easysocial.callback.AuthInvalidCallback
import com.ixnevex.android.easysocial.callback.AuthSucceedCallback
import com.ixnevex.android.easysocial.callback.PayCancelCallback
import com.ixnevex.android.easysocial.callback.PayErrorCallback
import com.ixnevex.android.easysocial.callback.PaySucceedCallback
import com.ixnevex.android.easysocial.callback.ShareCancelCallback
import com.ixnevex.android.easysocial.callback.ShareSucceedCallback
import com.ixnevex.android.easysocial.callback.UserErrorCallback
import com.ixnevex.android.easysocial.callback.UserSucceedCallback
import com.ixnevex.android.easysocial.qq.QQAuth
import com.ixnevex.android.easysocial.qq.QQConfig
import com.ixnevex.android.easysocial.qq.QQUserInfo
import com.ixnevex.android.easysocial.wechat.WxAuth
import com.ixnevex.android.easysocial.wechat.WxCallbackHandler
import com.ixnevex.android.easysocial.wechat.WxConfig
import com.ixnevex.android.easysocial.wechat.WxConstants
import com.ixnevex.android.easysocial.wechat.WxPayReq
import com.ixnevex.android.easysocial.wechat.WxRequestAuth
import com.ixnevex.android.easysocial.wechat.WxRequestPay
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelpay.PayResp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SocialLoginPayTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own activity and an
     * empty events list.
     */
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val events = mutableListOf<String>()

    private val authSucceed = object : AuthSucceedCallback {
        override fun onSucceed(platform: Platform, auth: IAuth) {
            // A WxAuth reports its code and any other auth reports its openId, so WeChat lines end
            // with the auth code and QQ lines with the open id.
            events.add("$platform ok ${(auth as? WxAuth)?.code ?: auth.openId}")
        }
    }
    private val authCancel = object : AuthCancelCallback {
        override fun onCancel(platform: Platform) {
            events.add("$platform cancel")
        }
    }
    private val authError = object : AuthErrorCallback {
        override fun onError(platform: Platform, msg: String) {
            events.add("$platform $msg")
        }
    }

    @Test
    fun qqLoginWithoutTheQqAppReportsTheSdkError() {
        // This is a QQ config with app id "1000".
        val request = EasySocial.with(activity, QQConfig("1000")).getAuthRequest()
        request.errorCallback = authError
        request.succeedCallback = authSucceed
        request.request(activity)
        // The check runs right after request with no looper idle, so the error callback fires
        // inside request(). A single entry also shows that the success callback never fired.
        assertEquals(listOf("QQ_SDK QQ授权失败：-6,未安装QQ"), events)
    }

    @Test
    fun weChatLoginAnswersComeBackThroughTheEntryActivityHandler() {
        // The cast is needed for onlyAuthCode.
        val request = EasySocial.with(activity, WxConfig("wx-test", "secret")).getAuthRequest() as WxRequestAuth
        request.succeedCallback = authSucceed
        request.cancelCallback = authCancel
        request.errorCallback = authError
        request.request(activity)
        // Each answer uses WxConstants' authorization state and a fixed code, and only the error
        // code changes between calls.
        fun answer(code: Int) = WxCallbackHandler.onResp(SendAuth.Resp().apply {
            errCode = code
            state = WxConstants.WECHAT_AUTHORIZE_STATE
            this.code = "auth-code"
        })
        // The three failure codes map to cancel, a denial message and an unsupported message. The
        // same request keeps receiving answers after each one.
        answer(BaseResp.ErrCode.ERR_USER_CANCEL)
        answer(BaseResp.ErrCode.ERR_AUTH_DENIED)
        answer(BaseResp.ErrCode.ERR_UNSUPPORT)
        // With onlyAuthCode set, an ERR_OK answer goes straight to the success callback with the
        // code.
        request.onlyAuthCode()
        answer(BaseResp.ErrCode.ERR_OK)
        assertEquals(listOf("WECHAT_SDK cancel", "WECHAT_SDK 微信用户拒绝授权", "WECHAT_SDK 微信不支持",
            "WECHAT_SDK ok auth-code"), events)
    }

    @Test
    fun weChatPayAndShareAnswersReachTheirRequests() {
        val api = EasySocial.with(activity, WxConfig("wx-test", "secret"))
        val pay = api.getPayRequest() as WxRequestPay
        pay.succeedCallback = object : PaySucceedCallback {
            override fun onSucceed(platform: Platform) { events.add("pay ok") }
        }
        pay.cancelCallback = object : PayCancelCallback {
            override fun onCancel(platform: Platform) { events.add("pay cancel") }
        }
        pay.errorCallback = object : PayErrorCallback {
            override fun onError(platform: Platform, msg: String, needCheck: Boolean) { events.add(msg) }
        }
        // The payment fields are arbitrary; request hands the pay to WxCallbackHandler so the
        // answers below reach it.
        pay.request(activity, WxPayReq("p", "prepay", "nonce", "1700000000", "sign"))
        // ERR_OK reaches succeed and ERR_USER_CANCEL reaches cancel. ERR_COMM reaches error, with
        // a message made of fixed text, the code -1, a comma and errStr ("x").
        for (code in intArrayOf(BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_COMM)) {
            WxCallbackHandler.onResp(PayResp().apply { errCode = code; errStr = "x" })
        }
        val share = api.getShareRequest()
        share.scene = Scene.WXSession
        share.succeedCallback = object : ShareSucceedCallback {
            override fun onSucceed(scene: Scene) { events.add("share ok $scene") }
        }
        share.cancelCallback = object : ShareCancelCallback {
            override fun onCancel(scene: Scene) { events.add("share cancel $scene") }
        }
        // No share is sent. The answers carry a transaction made by
        // buildShareTransaction("webpage") and still reach the share request's callbacks, each
        // named with the scene that was set.
        for (code in intArrayOf(BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_USER_CANCEL)) {
            WxCallbackHandler.onResp(SendMessageToWX.Resp().apply {
                errCode = code
                transaction = WxConstants.buildShareTransaction("webpage")
            })
        }
        assertEquals(listOf("pay ok", "pay cancel", "微信支付失败-1,x", "share ok WXSession", "share cancel WXSession"),
            events)

        // After release, a further pay answer adds nothing, so events stays at the five lines
        // above.
        EasySocial.instance.release(activity)
        WxCallbackHandler.onResp(PayResp().apply { errCode = BaseResp.ErrCode.ERR_OK })
        assertEquals(5, events.size)
    }

    @Test
    fun alipayPayReportsThePayTaskAnswerOnTheMainThread() {
        // The unchecked cast is needed because getPayRequest does not carry the AlipayPayReq type.
        @Suppress("UNCHECKED_CAST")
        val pay = EasySocial.with(activity, AlipayConfig()).getPayRequest() as RequestPay<AlipayPayReq>
        pay.errorCallback = object : PayErrorCallback {
            override fun onError(platform: Platform, msg: String, needCheck: Boolean) {
                // The line records whether the callback ran on the main looper, the needCheck
                // flag, and the message up to its first comma.
                events.add("$platform ${Looper.myLooper() == Looper.getMainLooper()} $needCheck ${msg.substringBefore(',')}")
            }
        }
        // The pay task answers off the main thread. waitFor idles the main looper so the callback
        // that was posted can run. waitFor's result is ignored, and a timeout shows up in the
        // assertEquals.
        pay.request(activity, AlipayPayReq("app_id=1&biz_content=x", false))
        BackendRunner.waitFor({ events.isNotEmpty() }, 10_000)
        // without the Alipay app the SDK answers 5000 (error, nothing to check with the server)
        assertEquals(listOf("ALIPAY_SDK true false {resultStatus=5000"), events)
    }

    @Test
    fun qqUserInfoNeedsAValidSession() {
        @Suppress("UNCHECKED_CAST")
        val request = EasySocial.with(activity, QQConfig("1000")).getUserRequest() as RequestUser<QQAuth, QQUserInfo>
        request.authInvalidCallback = object : AuthInvalidCallback {
            override fun onAuthInvalid(platform: Platform) { events.add("invalid") }
        }
        request.errorCallback = object : UserErrorCallback {
            override fun onError(platform: Platform, msg: String) { events.add(msg) }
        }
        request.succeedCallback = object : UserSucceedCallback {
            override fun onSucceed(platform: Platform, userInfo: IUserInfo) { events.add("user") }
        }
        // With an expiry of "0", the session is refused before any request, and only the
        // invalid-auth callback fires.
        request.request(activity, QQAuth("open-1", "token", "0"))
        // With a non-zero expiry, the request goes on to the QQ SDK, which fails with code -4. The
        // success callback never fires.
        request.request(activity, QQAuth("open-1", "token", "7776000"))
        assertEquals(listOf("invalid", "QQ获取信息失败-4,QQ服务不可用"), events)
    }

    @Test
    fun unsupportedConfigLeavesNoPlatformApi() {
        // A supported config is set up first.
        EasySocial.with(activity, QQConfig("1000"))
        try {
            // An anonymous IPlatformParam subclass is not a known platform, and with() rejects it
            // with IllegalArgumentException.
            EasySocial.with(activity, object : com.ixnevex.android.easysocial.base.IPlatformParam() {})
        } catch (expected: IllegalArgumentException) {
            events.add("rejected")
        }
        assertEquals(listOf("rejected"), events)
        // Although a QQ API was made just before, onActivityResult returns false after the
        // rejected call, so no platform API takes the result.
        assertFalse(EasySocial.instance.onActivityResult(activity, 1, 0, null))
    }
}
