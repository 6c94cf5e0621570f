/*
 * Base of a platform's share request: the three share methods start a share, and the notify
 * methods report its outcome to the callbacks. The notify methods pass the scene field, not the
 * scene argument given to a share method. That field is UNKNOWN until something assigns it.
 */
package com.ixnevex.android.easysocial.base

import android.app.Activity

import com.ixnevex.android.easysocial.callback.ShareCancelCallback
import com.ixnevex.android.easysocial.callback.ShareErrorCallback
import com.ixnevex.android.easysocial.callback.ShareSucceedCallback
import com.ixnevex.android.easysocial.pojo.ImageObject
import com.ixnevex.android.easysocial.pojo.WebPageObject

/**
 * 分享请求; 结果按 scene 回调
 */
abstract class RequestShare<M : IMediaMessage> {
    var succeedCallback: ShareSucceedCallback? = null
    var cancelCallback: ShareCancelCallback? = null
    var errorCallback: ShareErrorCallback? = null
    var scene: Scene = Scene.UNKNOWN

    abstract fun shareMediaMessage(activity: Activity, mediaMessage: M, scene: Scene)

    abstract fun shareWebPage(activity: Activity, pageObj: WebPageObject, scene: Scene)

    abstract fun shareImage(activity: Activity, imageObj: ImageObject, scene: Scene)

    /**
     * Each notify method does nothing when its callback is null, so reporting before callbacks are
     * set, or after release, is silently dropped.
     */
    fun notifySucceed() {
        succeedCallback?.onSucceed(scene)
    }

    fun notifyCancel() {
        cancelCallback?.onCancel(scene)
    }

    /**
     * A null message is passed on as an empty string, so error callbacks always receive non-null
     * text.
     */
    fun notifyError(msg: String?) {
        errorCallback?.onError(scene, msg ?: "")
    }

    /**
     * Only the callbacks are cleared; scene keeps its last value.
     */
    open fun release(activity: Activity) {
        succeedCallback = null
        cancelCallback = null
        errorCallback = null
    }
}
