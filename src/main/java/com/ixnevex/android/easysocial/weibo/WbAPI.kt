package com.ixnevex.android.easysocial.weibo

import android.app.Activity
import android.content.Intent
import com.ixnevex.android.easysocial.base.ISocialAPI
import com.ixnevex.android.easysocial.base.Platform
import com.ixnevex.android.easysocial.base.RequestAuth
import com.ixnevex.android.easysocial.base.RequestPay
import com.ixnevex.android.easysocial.base.RequestShare
import com.ixnevex.android.easysocial.base.RequestUser
import com.ixnevex.android.easysocial.base.Scene
import com.ixnevex.android.easysocial.empty.EmptyPayReq
import com.ixnevex.android.easysocial.empty.EmptyRequestPay
import com.ixnevex.android.easysocial.pojo.ImageObject
import com.ixnevex.android.easysocial.pojo.WebPageObject
import com.ixnevex.android.easysocial.utils.Debugger
import com.ixnevex.android.easysocial.utils.EasyUtils
import com.ixnevex.android.easysocial.utils.HttpEngine
import com.sina.weibo.sdk.api.TextObject
import com.sina.weibo.sdk.api.WebpageObject
import com.sina.weibo.sdk.api.WeiboMultiMessage
import com.sina.weibo.sdk.auth.AuthInfo
import com.sina.weibo.sdk.common.UiError
import com.sina.weibo.sdk.openapi.IWBAPI
import com.sina.weibo.sdk.openapi.SdkListener
import com.sina.weibo.sdk.openapi.WBAPIFactory
import com.sina.weibo.sdk.share.WbShareCallback
import java.util.UUID

/**
 * 微博api; 授权要等 SDK 初始化成功, 未成功时请求被挂起到初始化回调
 */
class WbAPI(activity: Activity, config: WbConfig) :
    ISocialAPI<WbAuth, WbUserInfo, WbMediaMessage, EmptyPayReq>() {

    companion object {
        @JvmStatic
        var initSucceed = false
            private set
        private var initCallback: (() -> Unit)? = null

        @JvmStatic
        fun setInitCallback(callback: () -> Unit) {
            initCallback = callback
        }
    }

    private val wbApi: IWBAPI = WBAPIFactory.createWBAPI(activity)
    private var authRequest: WbRequestAuth? = null
    private var shareRequest: WbRequestShare? = null

    init {
        wbApi.registerApp(activity, AuthInfo(activity, config.appKey, config.redirectUrl, config.scope),
            object : SdkListener {
                override fun onInitSuccess() {
                    initSucceed = true
                    initCallback?.invoke()
                    initCallback = null
                }

                override fun onInitFailure(e: Exception?) {
                    Debugger.e("微博初始化失败:${e?.message}")
                }
            })
    }

    override fun release(activity: Activity) {
        authRequest?.release(activity)
        shareRequest?.release(activity)
        authRequest = null
        shareRequest = null
        initCallback = null
    }

    override fun getAuthRequest(): RequestAuth<WbAuth> = WbRequestAuth(wbApi).also { authRequest = it }

    override fun getUserRequest(): RequestUser<WbAuth, WbUserInfo> = WbRequestUser()

    override fun getShareRequest(): RequestShare<WbMediaMessage> = WbRequestShare(wbApi).also { shareRequest = it }

    override fun getPayRequest(): RequestPay<EmptyPayReq> = EmptyRequestPay()

    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        if (authRequest?.onActivityResult(activity, requestCode, resultCode, data) == true) return true
        return shareRequest?.onActivityResult(data) ?: false
    }

    private class WbRequestUser : RequestUser<WbAuth, WbUserInfo>() {
        override fun request(activity: Activity, auth: WbAuth) {
            EasyUtils.newSingleThreadExecutor().apply {
                execute {
                    val wrap = HttpEngine.instance.requestWbUserInfo(auth.openId, auth.accessToken)
                    EasyUtils.postUI {
                        val info = wrap.userInfo
                        if (info != null) succeedCallback?.onSucceed(Platform.WEIBO_SDK, info)
                        else errorCallback?.onError(Platform.WEIBO_SDK, "微博获取用户信息失败:${wrap.errorCode}")
                    }
                }
                shutdown()
            }
        }
    }

    private class WbRequestShare(private val wbApi: IWBAPI) : RequestShare<WbMediaMessage>() {
        private var inRequest = false

        override fun shareMediaMessage(activity: Activity, mediaMessage: WbMediaMessage, scene: Scene) {
            share(activity, mediaMessage.message, mediaMessage.isClientOnly)
        }

        override fun shareWebPage(activity: Activity, pageObj: WebPageObject, scene: Scene) {
            val message = WeiboMultiMessage()
            message.textObject = TextObject().apply { text = pageObj.title }
            message.mediaObject = WebpageObject().apply {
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
            if (!inRequest) return false
            inRequest = false
            wbApi.doResultIntent(data, object : WbShareCallback {
                override fun onComplete() = notifySucceed()
                override fun onError(e: UiError?) = notifyError("微博分享失败：${e?.errorCode},${e?.errorMessage}")
                override fun onCancel() = notifyCancel()
            })
            return true
        }
    }
}
