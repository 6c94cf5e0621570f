/*
 * Builds Weibo share messages and sends them through the Weibo SDK's IWBAPI, then passes the SDK's
 * answer to the base class's notify methods. Each of the three share entry points ends in share,
 * which raises inRequest before calling the SDK. onActivityResult uses up that flag once, so a
 * result that arrives with no share pending is left for other handlers. The scene argument is
 * never read.
 */
package com.ixnevex.android.easysocial.weibo

import android.app.Activity
import android.content.Intent
import com.ixnevex.android.easysocial.base.RequestShare
import com.ixnevex.android.easysocial.base.Scene
import com.ixnevex.android.easysocial.pojo.ImageObject
import com.ixnevex.android.easysocial.pojo.WebPageObject
import com.sina.weibo.sdk.api.TextObject
import com.sina.weibo.sdk.api.WebpageObject
import com.sina.weibo.sdk.api.WeiboMultiMessage
import com.sina.weibo.sdk.common.UiError
import com.sina.weibo.sdk.openapi.IWBAPI
import com.sina.weibo.sdk.share.WbShareCallback
import java.util.UUID

internal class WbRequestShare(private val wbApi: IWBAPI) : RequestShare<WbMediaMessage>() {
    /**
     * True from share until the next onActivityResult, and it decides whether a result belongs to
     * this request.
     */
    private var inRequest = false

    override fun shareMediaMessage(activity: Activity, mediaMessage: WbMediaMessage, scene: Scene) {
        share(activity, mediaMessage.message, mediaMessage.isClientOnly)
    }

    override fun shareWebPage(activity: Activity, pageObj: WebPageObject, scene: Scene) {
        val message = WeiboMultiMessage()
        // The page title serves as the post text and as the card's default text.
        message.textObject = TextObject().apply { text = pageObj.title }
        message.mediaObject = WebpageObject().apply {
            // Each web page card gets a fresh random identify.
            identify = UUID.randomUUID().toString()
            title = pageObj.title
            description = pageObj.description
            actionUrl = pageObj.pageUrl
            defaultText = pageObj.title
            thumbData = pageObj.thumbData
        }
        share(activity, message, false)
    }

    override fun shareImage(activity: Activity, imageObj: ImageObject, scene: Scene) {
        val message = WeiboMultiMessage()
        message.imageObject = com.sina.weibo.sdk.api.ImageObject().apply {
            // A byte-data image fills only imageData and a local file fills only imagePath, so the
            // other field stays unset.
            when (imageObj) {
                is ImageObject.ByteData -> imageData = imageObj.imageData
                is ImageObject.LocalFile -> imagePath = imageObj.path
            }
        }
        share(activity, message, false)
    }

    private fun share(activity: Activity, message: WeiboMultiMessage, clientOnly: Boolean) {
        inRequest = true
        wbApi.shareMessage(activity, message, clientOnly)
    }

    fun onActivityResult(data: Intent?): Boolean {
        // With no share pending it returns false and touches nothing, so the caller can offer the
        // result elsewhere.
        if (!inRequest) return false
        // The flag is cleared before handling, so a repeated result for the same share is not
        // handled twice.
        inRequest = false
        wbApi.doResultIntent(data, object : WbShareCallback {
            override fun onComplete() = notifySucceed()
            override fun onError(e: UiError?) = notifyError("微博分享失败：${e?.errorCode},${e?.errorMessage}")
            override fun onCancel() = notifyCancel()
        })
        return true
    }
}
