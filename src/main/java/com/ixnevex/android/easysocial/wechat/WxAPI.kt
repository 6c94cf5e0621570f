package com.ixnevex.android.easysocial.wechat

import android.app.Activity
import android.content.Intent
import com.ixnevex.android.easysocial.base.ISocialAPI
import com.ixnevex.android.easysocial.base.Platform
import com.ixnevex.android.easysocial.base.RequestAuth
import com.ixnevex.android.easysocial.base.RequestPay
import com.ixnevex.android.easysocial.base.RequestShare
import com.ixnevex.android.easysocial.base.RequestUser
import com.ixnevex.android.easysocial.base.Scene
import com.ixnevex.android.easysocial.pojo.ImageObject
import com.ixnevex.android.easysocial.pojo.WebPageObject
import com.ixnevex.android.easysocial.utils.Debugger
import com.ixnevex.android.easysocial.utils.EasyUtils
import com.ixnevex.android.easysocial.utils.HttpEngine
import com.ixnevex.android.easysocial.utils.ImageUtils
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.File

/**
 * 微信api; 微信的回调经 WXEntryActivity -> WxCallbackHandler 回到最近创建的实例
 */
class WxAPI(activity: Activity, private val config: WxConfig) :
    ISocialAPI<WxAuth, WxUserInfo, WxMediaMessage, WxPayReq>() {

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
        if (instance === this) instance = null
    }

    override fun getAuthRequest(): RequestAuth<WxAuth> = WxRequestAuth(wxApi, config).also { authRequest = it }

    override fun getUserRequest(): RequestUser<WxAuth, WxUserInfo> = WxRequestUser()

    override fun getShareRequest(): RequestShare<WxMediaMessage> = WxRequestShare(wxApi).also { shareRequest = it }

    override fun getPayRequest(): RequestPay<WxPayReq> = WxRequestPay(wxApi, config).also { payRequest = it }

    /**
     * 微信的结果不经 onActivityResult 返回
     */
    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?): Boolean = false

    private class WxRequestUser : RequestUser<WxAuth, WxUserInfo>() {
        override fun request(activity: Activity, auth: WxAuth) {
            EasyUtils.newSingleThreadExecutor().apply {
                execute {
                    val info = HttpEngine.instance.requestWxUserInfo(auth.openId, auth.accessToken)
                    EasyUtils.postUI {
                        if (info == null) errorCallback?.onError(Platform.WECHAT_SDK, "微信获取用户信息失败")
                        else succeedCallback?.onSucceed(Platform.WECHAT_SDK, info)
                    }
                }
                shutdown()
            }
        }
    }

    private class WxRequestShare(private val wxApi: IWXAPI) : RequestShare<WxMediaMessage>() {
        override fun shareMediaMessage(activity: Activity, mediaMessage: WxMediaMessage, scene: Scene) {
            send(mediaMessage.wxMediaMessage, scene, "media")
        }

        override fun shareWebPage(activity: Activity, pageObj: WebPageObject, scene: Scene) {
            val msg = WXMediaMessage(WXWebpageObject(pageObj.pageUrl)).apply {
                title = pageObj.title
                description = pageObj.description
                thumbData = pageObj.thumbData
            }
            val imgUrl = pageObj.imgUrl
            // 没有缩略图数据时下载网络缩略图, 失败时不带缩略图分享
            if ((msg.thumbData == null || msg.thumbData.isEmpty()) && imgUrl != null) {
                EasyUtils.newSingleThreadExecutor().apply {
                    execute {
                        val file = ImageUtils.downloadImageFile(activity.applicationContext, imgUrl)
                        msg.thumbData = file?.let { ImageUtils.compressThumbnail(it) }
                        EasyUtils.postUI { send(msg, scene, "webpage") }
                    }
                    shutdown()
                }
            } else {
                send(msg, scene, "webpage")
            }
        }

        override fun shareImage(activity: Activity, imageObj: ImageObject, scene: Scene) {
            val data = when (imageObj) {
                is ImageObject.ByteData -> imageObj.imageData
                is ImageObject.LocalFile -> File(imageObj.path).readBytes()
            }
            send(WXMediaMessage(WXImageObject(data)), scene, "img")
        }

        private fun send(msg: WXMediaMessage, scene: Scene, type: String) {
            val req = SendMessageToWX.Req().apply {
                transaction = WxConstants.buildShareTransaction(type)
                message = msg
                this.scene = if (scene == Scene.WXTimeline) SendMessageToWX.Req.WXSceneTimeline
                else SendMessageToWX.Req.WXSceneSession
            }
            when {
                !wxApi.isWXAppInstalled -> notifyError("微信未安装")
                !wxApi.sendReq(req) -> notifyError("微信分享请求失败")
            }
        }

        fun handleShareResp(resp: BaseResp) {
            when (resp.errCode) {
                BaseResp.ErrCode.ERR_OK -> notifySucceed()
                BaseResp.ErrCode.ERR_USER_CANCEL -> notifyCancel()
                else -> notifyError("微信分享失败${resp.errCode},${resp.errStr}")
            }
        }
    }
}
