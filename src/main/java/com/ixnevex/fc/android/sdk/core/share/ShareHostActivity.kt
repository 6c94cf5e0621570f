/*
 * Runs one share handed over by start. start stores the wrap in the static pending field and
 * launches the page, and onCreate takes the wrap and clears the field. onCreate then picks the
 * platform config for the scene, gets a share request from EasySocial and wires its callbacks to
 * forward to the wrap and close the page. It shares the first content present, and any setup
 * failure goes through onError, which reports and closes. onDestroy releases EasySocial only when
 * a wrap was taken.
 */
package com.ixnevex.fc.android.sdk.core.share

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.ixnevex.android.easysocial.EasySocial
import com.ixnevex.android.easysocial.base.IMediaMessage
import com.ixnevex.android.easysocial.base.IPlatformParam
import com.ixnevex.android.easysocial.base.RequestShare
import com.ixnevex.android.easysocial.base.Scene
import com.ixnevex.android.easysocial.callback.ShareCancelCallback
import com.ixnevex.android.easysocial.callback.ShareErrorCallback
import com.ixnevex.android.easysocial.callback.ShareSucceedCallback
import com.ixnevex.android.easysocial.pojo.Image
import com.ixnevex.android.easysocial.pojo.ImageObject
import com.ixnevex.android.easysocial.pojo.WebPageObject
import com.ixnevex.android.easysocial.utils.EasyUtils
import com.ixnevex.android.easysocial.utils.ImageUtils
import com.ixnevex.android.easysocial.utils.writeFrom
import com.ixnevex.fc.android.sdk.internal.FcServerConfig
import java.io.File

/**
 * Transparent page that runs one share through EasySocial with the platform config of its scene,
 * hands the result to the wrap's callbacks and closes. It stays open until the platform answers,
 * because the answer (WeChat's through WXEntryActivity, QQ's and Weibo's through onActivityResult)
 * reaches the platform API only while this page holds it.
 */
class ShareHostActivity : Activity() {
    /**
     * The share taken in onCreate. It stays null when the page opened with nothing pending, and
     * onDestroy checks this to skip release.
     */
    private var wrap: ShareWrap? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Clearing pending right away means a recreated or repeated instance finds nothing and
        // closes instead of sharing again.
        val wrap = pending
        this.wrap = wrap
        pending = null
        if (wrap == null) {
            finish()
            return
        }
        // Scenes outside the WeChat, QQ and Weibo groups have no config and end in an error.
        val config = platformConfig(wrap.scene)
        if (config == null) {
            onError(wrap.scene, "未配置分享平台:" + wrap.scene)
            return
        }
        @Suppress("UNCHECKED_CAST")
        val request = EasySocial.with(this, config).getShareRequest() as RequestShare<IMediaMessage>
        request.scene = wrap.scene
        // The success and cancel callbacks pass the result to the caller's callback first and then
        // close the page, which ends the wait for the platform.
        request.succeedCallback = object : ShareSucceedCallback {
            override fun onSucceed(scene: Scene) {
                wrap.succeedCallback?.onSucceed(scene)
                finish()
            }
        }
        request.cancelCallback = object : ShareCancelCallback {
            override fun onCancel(scene: Scene) {
                wrap.cancelCallback?.onCancel(scene)
                finish()
            }
        }
        request.errorCallback = object : ShareErrorCallback {
            override fun onError(scene: Scene, msg: String) = this@ShareHostActivity.onError(scene, msg)
        }
        val webPageObject = wrap.webPageObject
        val mediaMessage = wrap.mediaMessage
        val image = wrap.image
        // Only the first content found is shared, in the order web page, media message, image. A
        // wrap holding both a web page and an image shares only the web page.
        if (webPageObject != null) {
            request.shareWebPage(this, webPageObject, wrap.scene)
        } else if (mediaMessage != null) {
            request.shareMediaMessage(this, mediaMessage, wrap.scene)
        } else if (image != null) {
            val imageObject = toImageObject(image)
            if (imageObject == null) {
                onError(wrap.scene, "图片读取失败")
            } else {
                request.shareImage(this, imageObject, wrap.scene)
            }
        } else {
            onError(wrap.scene, "没有分享内容")
        }
    }

    private fun onError(scene: Scene, msg: String) {
        wrap?.errorCallback?.onError(scene, msg)
        finish()
    }

    private fun toImageObject(image: Image): ImageObject? {
        // Image sources are tried in the order bitmap, raw bytes, file, then uri. A bitmap is
        // compressed with the image's quality and needRecycle.
        image.bitmap?.let { return ImageObject.ByteData(ImageUtils.bmpToByteArray(it, image.needRecycle, image.quality)) }
        image.data?.let { return ImageObject.ByteData(it) }
        image.file?.let { return ImageObject.LocalFile(it.absolutePath) }
        // A uri is copied into a new empty cache file. It returns null when the file cannot be
        // made, the uri is null or the copy fails.
        val path = EasyUtils.createCacheFile(this, ByteArray(0))
        val uri = image.uri
        if (path != null && uri != null && File(path).writeFrom(this, uri)) {
            return ImageObject.LocalFile(path)
        }
        return null
    }

    /** back from the platform without an answer: the page closes instead of staying over the app */
    override fun onRestart() {
        super.onRestart()
        finish()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // QQ's and Weibo's answers arrive here and are passed to EasySocial to reach the request.
        EasySocial.instance.onActivityResult(this, requestCode, resultCode, data)
    }

    override fun onDestroy() {
        // A page that found no wrap never called EasySocial.with, so it has nothing to release.
        if (wrap != null) {
            EasySocial.instance.release(this)
        }
        super.onDestroy()
    }

    /**
     * One share: its scene, the caller's callbacks and exactly one content (web page, image or
     * platform message).
     */
    class ShareWrap(
        val scene: Scene,
        val cancelCallback: ShareCancelCallback?,
        val errorCallback: ShareErrorCallback?,
        val succeedCallback: ShareSucceedCallback?
    ) {
        /**
         * Each content can be set only through its setter method. When several are set, onCreate's
         * order decides which one is shared.
         */
        var webPageObject: WebPageObject? = null
            private set
        var image: Image? = null
            private set
        var mediaMessage: IMediaMessage? = null
            private set

        fun setWebPageObject(webPageObject: WebPageObject) {
            this.webPageObject = webPageObject
        }

        fun setImage(image: Image) {
            this.image = image
        }

        fun setMediaMessage(mediaMessage: IMediaMessage) {
            this.mediaMessage = mediaMessage
        }
    }

    companion object {
        /** the share waiting for its page: callbacks can't travel in an Intent */
        private var pending: ShareWrap? = null

        fun start(context: Context, wrap: ShareWrap) {
            // Stored before the launch. A second start before the page's onCreate replaces it, so
            // only the later share runs and the second page closes empty.
            pending = wrap
            val intent = Intent(context, ShareHostActivity::class.java)
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        /**
         * Both WeChat scenes share one config, and so do both QQ scenes.
         */
        private fun platformConfig(scene: Scene): IPlatformParam? = when (scene) {
            Scene.WXSession, Scene.WXTimeline -> FcServerConfig.WX_CONFIG
            Scene.QQ, Scene.Qzone -> FcServerConfig.QQ_CONFIG
            Scene.WEIBO -> FcServerConfig.WEIBO_CONFIG
            else -> null
        }
    }
}
