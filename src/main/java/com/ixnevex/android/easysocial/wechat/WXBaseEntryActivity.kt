/*
 * Activity that receives WeChat SDK callbacks. onCreate builds the API object and hands it the
 * launching intent, and onNewIntent hands it each later intent. Every request or response is
 * passed to WxCallbackHandler, and then the activity closes itself.
 */
package com.ixnevex.android.easysocial.wechat

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

open class WXBaseEntryActivity: Activity(),IWXAPIEventHandler {
    private lateinit var wxApi: IWXAPI
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        wxApi=WxCallbackHandler.createWXAPI(this,this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        WxCallbackHandler.handleIntent(wxApi,intent,this)
    }

    /**
     * Subclasses can override this to delay or skip closing after a callback; by default the
     * activity finishes at once.
     */
    open fun finishDelay(){
        finish()
    }

    override fun onReq(req: BaseReq?) {
        WxCallbackHandler.onReq(req)
        finishDelay()
    }

    override fun onResp(resp: BaseResp) {
        WxCallbackHandler.onResp(resp)
        finishDelay()
    }

}
