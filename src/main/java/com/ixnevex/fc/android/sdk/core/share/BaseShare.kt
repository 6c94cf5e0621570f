/*
 * Base class for fluent share builders. Callers chain onSucceed, onError and onCancel; each stores
 * a callback and returns this cast to T. Subclasses implement the share methods by calling
 * toHostPage. That method packs the scene and the three callbacks into a ShareWrap, lets the
 * subclass add content, then starts ShareHostActivity. Set callbacks before the share call,
 * because toHostPage reads them into the wrap at that point.
 */
package com.ixnevex.fc.android.sdk.core.share

import android.content.Context

import com.ixnevex.android.easysocial.base.IMediaMessage
import com.ixnevex.android.easysocial.base.Scene
import com.ixnevex.android.easysocial.callback.ShareCancelCallback
import com.ixnevex.android.easysocial.callback.ShareErrorCallback
import com.ixnevex.android.easysocial.callback.ShareSucceedCallback
import com.ixnevex.android.easysocial.pojo.Image
import com.ixnevex.android.easysocial.pojo.WebPageObject

/**
 * 分享基类
 *
 * @param T
 */
abstract class BaseShare<out T> {
    protected var succeedCallback: ShareSucceedCallback? = null
    protected var errorCallback: ShareErrorCallback? = null
    protected var cancelCallback: ShareCancelCallback? = null


    /**
     * 设置分享的错误回调
     *
     * @param error ShareErrorCallback
     * @return T
     */
    fun onError(error: ShareErrorCallback): T {
        this.errorCallback = error
        // Unchecked cast; it holds only when T is the concrete subclass itself, as EasyShare
        // declares.
        return this as T
    }

    /**
     * 设置分享时用户取消分享的回调
     *
     * @param cancel ShareCancelCallback
     * @return T
     */
    fun onCancel(cancel: ShareCancelCallback): T {
        this.cancelCallback = cancel
        return this as T
    }

    /**
     * 设置分享的成功回调
     *
     * @param succeed ShareSucceedCallback
     * @return T
     */
    fun onSucceed(succeed: ShareSucceedCallback): T {
        this.succeedCallback = succeed
        return this as T
    }

    abstract fun goWXApp(username: String, path: String?, type: Int)

    abstract fun shareImage(image: Image)

    abstract fun shareMediaMessage(mediaMessage: IMediaMessage)

    abstract fun shareWebPage(webPageObject: WebPageObject)

    protected fun toHostPage(
        context: Context,
        scene: Scene,
        block: (ShareHostActivity.ShareWrap) -> Unit
    ) {
        // For an unknown scene, no activity starts and no callback fires.
        if (scene == Scene.UNKNOWN) return
        ShareHostActivity.ShareWrap(
            scene,
            cancelCallback,
            errorCallback,
            succeedCallback
        ).also {
            // Content is added before start, so the activity receives a filled wrap.
            block(it)
            ShareHostActivity.start(context, it)
        }
    }


}
