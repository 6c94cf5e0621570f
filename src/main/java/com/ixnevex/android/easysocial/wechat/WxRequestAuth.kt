/*
 * Starts a WeChat login and turns its response into callbacks. request sends a SendAuth request
 * tagged with the authorize state. handleAuthResp maps the result code to one of four outcomes:
 * the raw code, a token fetched in the background, a cancel callback or an error callback.
 */
package com.ixnevex.android.easysocial.wechat

import android.app.Activity

import com.ixnevex.android.easysocial.base.Platform
import com.ixnevex.android.easysocial.base.RequestAuth
import com.ixnevex.android.easysocial.utils.EasyUtils
import com.ixnevex.android.easysocial.utils.HttpEngine
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI

/**
 * 微信授权
 */
class WxRequestAuth(private val wxApi: IWXAPI,private val config:WxConfig) :RequestAuth<WxAuth>(){
    /**
     * Set through onlyAuthCode before request; when true, the token exchange is skipped.
     */
    private var onlyAuthCode = false
    fun onlyAuthCode():RequestAuth<WxAuth>{
        onlyAuthCode = true
        return this
    }
    override fun request(activity: Activity) {
        val req = SendAuth.Req()
        req.scope = config.scope;
        req.state = WxConstants.WECHAT_AUTHORIZE_STATE  // 用于区别是否为授权登录的回调
        wxApi.sendReq(req)
    }

    /**
     * 用于处理微信回调结果
     */
    internal fun handleAuthResp(resp:SendAuth.Resp){
        when (resp.errCode) {
            BaseResp.ErrCode.ERR_OK -> if(onlyAuthCode){
                // Ids and tokens stay empty; the caller reads wxAuth.code instead.
                val wxAuth= WxAuth("",null,"","",null)
                wxAuth.code=resp.code
                succeedCallback?.onSucceed(Platform.WECHAT_SDK,wxAuth)
            } else{
                // The token exchange runs off the calling thread, and its result is posted back to
                // the UI thread before any callback fires.
                val service = EasyUtils.newSingleThreadExecutor()
                service.execute {
                    val wxAuth = HttpEngine.getInstance().requestWxToken(config.appId,config.secretKey, resp.code)
                    EasyUtils.postUI {
                        if (wxAuth == null) {
                            errorCallback?.onError(Platform.WECHAT_SDK,"微信获取token失败")

                        } else {
                            succeedCallback?.onSucceed(Platform.WECHAT_SDK,wxAuth)
                        }
                    }
                }
                // The executor is shut down right after the task is queued, so it serves only this
                // one exchange.
                service.shutdown()
            }
            BaseResp.ErrCode.ERR_AUTH_DENIED -> errorCallback?.onError(Platform.WECHAT_SDK,"微信用户拒绝授权")

            BaseResp.ErrCode.ERR_USER_CANCEL -> cancelCallback?.onCancel(Platform.WECHAT_SDK)
            BaseResp.ErrCode.ERR_UNSUPPORT-> errorCallback?.onError(Platform.WECHAT_SDK,"微信不支持")

            else -> errorCallback?.onError(Platform.WECHAT_SDK,"微信授权失败："+ resp.errCode+","+resp.errStr)

        }
    }
}
