/*
 * WeChat's platform entry. Building it registers the app id with WeChat, makes this object the
 * shared instance, and keeps the app id in the companion. WeChat answers arrive through onResp,
 * which hands each one to the request most recently returned by the matching get method, so only
 * the latest auth, pay or share request receives results. release frees those requests and clears
 * instance only if it still points here.
 */
package com.ixnevex.android.easysocial.wechat

import android.app.Activity
import android.content.Intent
import com.ixnevex.android.easysocial.base.ISocialAPI
import com.ixnevex.android.easysocial.base.RequestAuth
import com.ixnevex.android.easysocial.base.RequestPay
import com.ixnevex.android.easysocial.base.RequestShare
import com.ixnevex.android.easysocial.base.RequestUser
import com.ixnevex.android.easysocial.utils.Debugger
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 微信api; 微信的回调经 WXEntryActivity -> WxCallbackHandler 回到最近创建的实例
 */
class WxAPI(activity: Activity, private val config: WxConfig) :
    ISocialAPI<WxAuth, WxUserInfo, WxMediaMessage, WxPayReq>() {

    /**
     * Only the constructor and release set these. A newer WxAPI replaces instance, and releasing
     * an older one leaves the newer one in place.
     */
    companion object {
        @JvmStatic
        var instance: WxAPI? = null
            private set

        @JvmStatic
        var wxAppId: String? = null
            private set
    }

    private val wxApi: IWXAPI = WXAPIFactory.createWXAPI(activity.applicationContext, config.appId, true)
    private var authRequest: WxRequestAuth? = null
    private var payRequest: WxRequestPay? = null
    private var shareRequest: WxRequestShare? = null

    init {
        wxApi.registerApp(config.appId)
        instance = this
        wxAppId = config.appId
    }

    fun onReq(req: BaseReq?) {
        Debugger.d("微信请求:${req?.type}")
    }

    fun onResp(resp: BaseResp) {
        when {
            // Branches are tried in order. An auth answer must be a SendAuth.Resp whose state
            // equals WECHAT_AUTHORIZE_STATE. A pay answer is matched by command type. Anything
            // else goes to share only if WxConstants.isShare accepts its transaction. Unmatched
            // answers, or those whose request is null, are dropped.
            resp is SendAuth.Resp && resp.state == WxConstants.WECHAT_AUTHORIZE_STATE -> authRequest?.handleAuthResp(resp)
            resp.type == ConstantsAPI.COMMAND_PAY_BY_WX -> payRequest?.handlePayResp(resp)
            WxConstants.isShare(resp.transaction) -> shareRequest?.handleShareResp(resp)
        }
    }

    override fun release(activity: Activity) {
        authRequest?.release(activity)
        payRequest?.release(activity)
        shareRequest?.release(activity)
        authRequest = null
        payRequest = null
        shareRequest = null
        // The identity check keeps an older API's release from clearing the instance of a newer
        // one.
        if (instance === this) instance = null
    }

    /**
     * Each get call builds a new request and remembers it, so onResp and release reach only the
     * last one handed out; earlier requests no longer get results.
     */
    override fun getAuthRequest(): RequestAuth<WxAuth> = WxRequestAuth(wxApi, config).also { authRequest = it }

    /**
     * The user request is not remembered, so neither onResp nor release reaches it.
     */
    override fun getUserRequest(): RequestUser<WxAuth, WxUserInfo> = WxRequestUser()

    override fun getShareRequest(): RequestShare<WxMediaMessage> = WxRequestShare(wxApi).also { shareRequest = it }

    override fun getPayRequest(): RequestPay<WxPayReq> = WxRequestPay(wxApi, config).also { payRequest = it }

    /**
     * 微信的结果不经 onActivityResult 返回
     */
    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?): Boolean = false
}
