/*
 * Shares to WeChat. Each share method turns its input into a WeChat media message, and send wraps
 * that message in a request with a share transaction and a target scene. Sending only starts the
 * share. The outcome arrives later through handleShareResp, called from WxAPI.onResp, which maps
 * WeChat's error code to the succeed, cancel or error callback.
 */
package com.ixnevex.android.easysocial.wechat

import android.app.Activity
import com.ixnevex.android.easysocial.base.RequestShare
import com.ixnevex.android.easysocial.base.Scene
import com.ixnevex.android.easysocial.pojo.ImageObject
import com.ixnevex.android.easysocial.pojo.WebPageObject
import com.ixnevex.android.easysocial.utils.EasyUtils
import com.ixnevex.android.easysocial.utils.ImageUtils
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import java.io.File

internal class WxRequestShare(private val wxApi: IWXAPI) : RequestShare<WxMediaMessage>() {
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
            // A new executor runs the download off the calling thread. shutdown right after
            // execute lets that one task finish and then frees the thread. The send itself is
            // posted back to the main thread.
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
        // A local file is read fully into memory on the calling thread. A read failure throws from
        // here and does not reach the error callback.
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
            // Only WXTimeline posts to the timeline; every other scene, including QQ or UNKNOWN,
            // is sent as a chat message.
            this.scene = if (scene == Scene.WXTimeline) SendMessageToWX.Req.WXSceneTimeline
            else SendMessageToWX.Req.WXSceneSession
        }
        when {
            // The checks run in order. A missing WeChat app reports an error without trying to
            // send. Otherwise a false from sendReq reports a failed request. A true result reports
            // nothing until WeChat answers.
            !wxApi.isWXAppInstalled -> notifyError("微信未安装")
            !wxApi.sendReq(req) -> notifyError("微信分享请求失败")
        }
    }

    fun handleShareResp(resp: BaseResp) {
        // ERR_OK maps to succeed and ERR_USER_CANCEL to cancel. Any other code reports an error
        // whose text carries the code and WeChat's errStr.
        when (resp.errCode) {
            BaseResp.ErrCode.ERR_OK -> notifySucceed()
            BaseResp.ErrCode.ERR_USER_CANCEL -> notifyCancel()
            else -> notifyError("微信分享失败${resp.errCode},${resp.errStr}")
        }
    }
}
