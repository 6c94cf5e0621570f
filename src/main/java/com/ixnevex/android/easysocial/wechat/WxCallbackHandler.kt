/*
 * Static bridge between the entry activity and the shared WxAPI instance. createWXAPI builds an
 * API for the configured app id and handles the launch intent, and handleIntent handles each later
 * intent. onReq and onResp pass the results on.
 */
package com.ixnevex.android.easysocial.wechat

import android.app.Activity
import android.content.Intent

import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 微信回调
 */
object WxCallbackHandler {
    @JvmStatic
    fun onReq(req: BaseReq?) {
        // If WxAPI.instance is null, the callback is dropped without notice.
        WxAPI.instance?.onReq(req)
    }

    @JvmStatic
    fun onResp(resp: BaseResp) {
        WxAPI.instance?.onResp(resp)
    }

    @JvmStatic
    fun createWXAPI(activity: Activity,wxApiHandler: IWXAPIEventHandler): IWXAPI {
        val wxApi =WXAPIFactory.createWXAPI(activity,WxAPI.wxAppId,true)
        // An exception while handling the launch intent is only printed, so the API object is
        // still returned.
        try {
            wxApi.handleIntent(activity.intent,wxApiHandler)
        }catch (e:Exception){
            e.printStackTrace()
        }
        return wxApi
    }

    @JvmStatic
    fun handleIntent(wxApi: IWXAPI,intent: Intent?,wxApiHandler: IWXAPIEventHandler){
        wxApi.handleIntent(intent,wxApiHandler)
    }
}
