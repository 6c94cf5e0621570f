/*
 * Sends the library's share requests to the Tencent SDK for either the QQ or the Qzone scene. Each
 * public share method builds a Bundle of parameters. When an image must first be written to a
 * cache file or downloaded, that work runs on a new single-thread executor before the Bundle
 * reaches doShare. doShare moves the last step onto the main thread, where shareTo creates a
 * listener, stores it in shareListener and calls the matching SDK method. The host must forward
 * its activity results to onActivityResult so the SDK can reach that stored listener, and release
 * clears it.
 */
package com.ixnevex.android.easysocial.qq

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import com.ixnevex.android.easysocial.base.RequestShare
import com.ixnevex.android.easysocial.base.Scene
import com.ixnevex.android.easysocial.pojo.ImageObject
import com.ixnevex.android.easysocial.pojo.WebPageObject
import com.ixnevex.android.easysocial.utils.Debugger
import com.ixnevex.android.easysocial.utils.EasyUtils
import com.ixnevex.android.easysocial.utils.ImageUtils
import com.tencent.tauth.DefaultUiListener
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError

/**
 * The Tencent instance is supplied from outside and is used for every SDK call made here.
 */
internal class QQRequestShare(private val tencent: Tencent) : RequestShare<QQMediaMessage>() {

    /**
     * Set by each shareTo call and read by onActivityResult. It is null before the first share and
     * after release, and then results are not claimed.
     */
    private var shareListener: IUiListener? = null

    /**
     * The prebuilt bundle from the QQMediaMessage is passed on unchanged, so its own req_type
     * decides in shareTo whether a Qzone share uses shareToQzone or publishToQzone.
     */
    override fun shareMediaMessage(activity: Activity, mediaMessage: QQMediaMessage, scene: Scene) {
        doShare(activity, mediaMessage.bundle, scene)
    }

    /**
     * Every scene other than Qzone takes the QQ path.
     */
    override fun shareWebPage(activity: Activity, pageObj: WebPageObject, scene: Scene) {
        if (scene == Scene.Qzone) {
            shareWebQzone(activity, pageObj)
        }else{
            shareWebQQ(activity, pageObj)
        }
    }

    /**
     * The thumbnail source is chosen in order: a non-empty thumbData is written straight to a
     * cache file; otherwise imgUrl is downloaded and compressed; otherwise the page is shared with
     * no image.
     */
    private fun shareWebQQ(activity: Activity, pageObj: WebPageObject) {
        val bundle = Bundle().apply {
            putInt("req_type", 1)
            putString("title", pageObj.title)
            // summary is added only when a description exists, so a null description leaves the
            // key absent instead of storing null.
            pageObj.description?.let {
                putString("summary", it)
            }

            putString("targetUrl", pageObj.pageUrl)
        }
        val thumbData = pageObj.thumbData
        if (thumbData != null && thumbData.isNotEmpty()) {
            // The cache write does disk I/O, so it runs on a new single-thread executor. Calling
            // shutdown right after execute still lets the queued task finish before the thread
            // ends.
            EasyUtils.newSingleThreadExecutor().apply {
                execute {
                    val url = EasyUtils.createCacheFile(activity.applicationContext, thumbData)
                    // A failed cache write ends the share: the error is posted to the UI thread
                    // and doShare is never reached.
                    if (url == null) {
                        EasyUtils.postUI {
                            notifyError("创建临时文件失败，见log日志")
                        }
                        return@execute
                    }
                    // QQ takes the thumbnail as a single string under imageUrl, while
                    // shareWebQzone puts a one-element list under the same key.
                    bundle.putString("imageUrl", url)
                    doShare(activity, bundle, Scene.QQ)
                }
                shutdown()
            }

        } else if (pageObj.imgUrl != null) {
            EasyUtils.newSingleThreadExecutor().apply {
                execute {
                    val thumbFile =
                        ImageUtils.downloadImageFile(activity.applicationContext, pageObj.imgUrl!!)
                    // If the download returns null or compression yields null, thumbData stays
                    // null and the share goes ahead without an image rather than failing.
                    val thumbData = thumbFile?.let {
                        ImageUtils.compressThumbnail(it)
                    }
                    if (thumbData != null) {
                        // 构造本地文件
                        val url =
                            EasyUtils.createCacheFile(activity.applicationContext, thumbData)
                        if (url == null) {
                            EasyUtils.postUI {
                                notifyError("创建临时文件失败，见log日志")
                            }
                            return@execute
                        }
                        bundle.putString("imageUrl", url)
                    }
                    doShare(activity, bundle, Scene.QQ)
                }
                shutdown()
            }
        } else {
            doShare(activity, bundle, Scene.QQ)
        }
    }

    /**
     * Uses the same three-way thumbnail choice as shareWebQQ, but stores the image path as a
     * string list and targets Scene.Qzone. req_type 1 is what routes the bundle to shareToQzone in
     * shareTo.
     */
    private fun shareWebQzone(activity: Activity, pageObj: WebPageObject) {
        val bundle = Bundle().apply {
            putInt("req_type", 1)
            putString("title", pageObj.title)
            pageObj.description?.let {
                putString("summary", it)
            }
            putString("targetUrl", pageObj.pageUrl)
        }
        val thumbData = pageObj.thumbData
        if (thumbData != null && thumbData.isNotEmpty()) {
            EasyUtils.newSingleThreadExecutor().apply {
                execute {
                    val url = EasyUtils.createCacheFile(activity.applicationContext, thumbData)
                    if (url == null) {
                        EasyUtils.postUI {
                            notifyError("创建临时文件失败，见log日志")
                        }
                        return@execute
                    }
                    bundle.putStringArrayList("imageUrl", arrayListOf(url))
                    doShare(activity, bundle, Scene.Qzone)
                }
                shutdown()
            }
        } else if (pageObj.imgUrl != null) {
            EasyUtils.newSingleThreadExecutor().apply {
                execute {
                    val thumbFile =
                        ImageUtils.downloadImageFile(activity.applicationContext, pageObj.imgUrl!!)
                    val thumbData = thumbFile?.let {
                        ImageUtils.compressThumbnail(it)
                    }
                    if (thumbData != null) {
                        val url =
                            EasyUtils.createCacheFile(activity.applicationContext, thumbData)
                        if (url == null) {
                            EasyUtils.postUI {
                                notifyError("创建临时文件失败，见log日志")
                            }
                            return@execute
                        }
                        bundle.putStringArrayList("imageUrl", arrayListOf(url))
                    }
                    doShare(activity, bundle, Scene.Qzone)
                }
                shutdown()
            }
        } else {
            doShare(activity, bundle, Scene.Qzone)
        }
    }


    /**
     * Qzone goes to shareImgQzone; every other scene goes to shareImgQQ.
     */
    override fun shareImage(activity: Activity, imageObj: ImageObject, scene: Scene) {
        if (scene == Scene.Qzone) {
            shareImgQzone(activity, imageObj)
        }else{
            shareImgQQ(activity, imageObj)
        }
    }

    /**
     * A local file path is shared at once on the calling thread. Byte data is first written to a
     * cache file in the background, and its path is then put under imageLocalUrl.
     */
    private fun shareImgQQ(activity: Activity, imageObj: ImageObject) {
        val bundle = Bundle().apply {
            putInt("req_type", 5)
        }
        if (imageObj is ImageObject.LocalFile) {
            bundle.putString("imageLocalUrl", imageObj.path)
            doShare(activity, bundle, Scene.QQ)
        } else if (imageObj is ImageObject.ByteData) {
            val appContext = activity.applicationContext
            EasyUtils.newSingleThreadExecutor().apply {
                execute {
                    val url = EasyUtils.createCacheFile(appContext, imageObj.imageData)
                    if (url == null) {
                        EasyUtils.postUI {
                            notifyError("创建临时文件失败，见log日志")
                        }
                        return@execute
                    }
                    bundle.putString("imageLocalUrl", url)
                    doShare(activity, bundle, Scene.QQ)
                }
                shutdown()
            }
        }

    }

    /**
     * req_type 3 is not 1, so shareTo sends this bundle to publishToQzone rather than
     * shareToQzone. In both branches the path is given as a one-element list under imageUrl.
     */
    private fun shareImgQzone(activity: Activity, imageObj: ImageObject) {
        val bundle = Bundle().apply {
            putInt("req_type", 3)
        }
        if (imageObj is ImageObject.LocalFile) {
            bundle.putStringArrayList("imageUrl", arrayListOf(imageObj.path))
            doShare(activity, bundle, Scene.Qzone)
        } else if (imageObj is ImageObject.ByteData) {
            val appContext = activity.applicationContext
            EasyUtils.newSingleThreadExecutor().apply {
                execute {
                    val url = EasyUtils.createCacheFile(appContext, imageObj.imageData)
                    if (url == null) {
                        EasyUtils.postUI {
                            notifyError("创建临时文件失败，见log日志")
                        }
                        return@execute
                    }
                    bundle.putStringArrayList("imageUrl", arrayListOf(url))
                    doShare(activity, bundle, Scene.Qzone)
                }
                shutdown()
            }
        }

    }

    /**
     * Callers reach this either on the main thread (local files, no thumbnail) or on an executor
     * thread (after a cache write or download). The looper check runs shareTo at once in the first
     * case and hands it to EasyUtils.postUI in the second.
     */
    private fun doShare(activity: Activity, params: Bundle, scene: Scene) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            shareTo(activity, params, scene)
        } else {
            EasyUtils.postUI {
                shareTo(activity, params, scene)
            }
        }
    }

    /**
     * Each call stores a new listener in place of any earlier one, so onActivityResult delivers
     * results only to the latest share. A Qzone bundle with req_type 1 uses shareToQzone and any
     * other Qzone bundle uses publishToQzone. For example, a bundle with no req_type reads as 0
     * and is published. QQ ignores req_type here.
     */
    private fun shareTo(activity: Activity, params: Bundle, scene: Scene) {
        shareListener = ShareListener({
            notifySucceed()
        }, {
            notifyCancel()
        }, {
            notifyError(it)
        })
        if (scene == Scene.Qzone) {
            if (params.getInt("req_type") == 1) {
                tencent.shareToQzone(activity, params, shareListener)
            } else {
                tencent.publishToQzone(activity, params, shareListener)
            }
        } else {
            tencent.shareToQQ(activity, params, shareListener)
        }
    }

    /**
     * Returns true whenever a listener is stored, meaning the result was handed to the SDK
     * whatever its request code. It returns false only before any share has started or after
     * release.
     */
    internal fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        shareListener?.let {
            Tencent.onActivityResultData(requestCode, resultCode, data, it)
            return true
        }
        return false
    }

    /**
     * Clearing the listener after the base release stops later activity results from reaching this
     * request's callbacks.
     */
    override fun release(activity: Activity) {
        super.release(activity)
        shareListener = null
    }

    /**
     * Adapts the SDK callbacks to the three blocks supplied by shareTo, logging each outcome
     * through Debugger before passing it on.
     */
    private inner class ShareListener(
        private val succeedBlock: () -> Unit,
        private val cancelBlock: () -> Unit,
        private val errorBlock: (msg: String?) -> Unit
    ) : DefaultUiListener() {
        override fun onComplete(response: Any?) {
            Debugger.d("QQ分享成功")
            succeedBlock.invoke()
        }

        override fun onError(e: UiError?) {
            // String concatenation renders nulls as "null". A missing e therefore gives the prefix
            // followed by null,null, and code -6 with message x gives the prefix followed by -6,x.
            val msg = "QQ分享失败" + e?.errorCode + ',' + e?.errorMessage
            Debugger.e(msg)
            errorBlock.invoke(
                msg
            )
        }

        override fun onCancel() {
            Debugger.d("QQ分享取消")
            cancelBlock.invoke()
        }

        /**
         * Warnings are only logged; no block is called, so no outcome is reported for them.
         */
        override fun onWarning(code: Int) {
            Debugger.e("QQ分享警告:$code")
        }
    }
}
