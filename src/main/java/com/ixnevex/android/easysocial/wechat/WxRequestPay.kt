/*
 * Sends a WeChat pay request and maps its response to callbacks. request copies the order fields
 * into a PayReq with the configured app id. handlePayResp then reports success, cancel or an
 * error.
 */
package com.ixnevex.android.easysocial.wechat

import android.app.Activity

import com.ixnevex.android.easysocial.base.Platform
import com.ixnevex.android.easysocial.base.RequestPay
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI

/**
 * 微信支付
 */
class WxRequestPay(private val wxApi: IWXAPI,private val config: WxConfig) :RequestPay<WxPayReq>(){
    override fun request(activity: Activity, payReq: WxPayReq) {
        val req = PayReq()
        // The app id comes from the config rather than from payReq.
        req.appId=config.appId
        req.partnerId = payReq.partnerId
        req.prepayId = payReq.prepayId
        req.packageValue = payReq.packageValue
        req.nonceStr = payReq.nonceStr
        req.timeStamp = payReq.timestamp
        req.sign = payReq.sign
        wxApi.sendReq(req)
    }

    /**
     * 用于处理微信支付回调结果
     */
    internal fun handlePayResp(resp:BaseResp){
        var cancel = false
        // Success and cancel each return right after their own callback, so only other codes reach
        // the error callback below. For example, errCode -1 with errStr "x" gives "微信支付失败-1,x".
        val msg = when (resp.errCode) {
            BaseResp.ErrCode.ERR_OK ->{
                succeedCallback?.onSucceed(Platform.WECHAT_SDK)
                return
            }
            BaseResp.ErrCode.ERR_USER_CANCEL ->{
                cancelCallback?.onCancel(Platform.WECHAT_SDK)
                return
            }
            else -> {
                "微信支付失败${resp.errCode},${resp.errStr}"
            }
        }
        errorCallback?.onError(Platform.WECHAT_SDK,msg,cancel)
    }
}
