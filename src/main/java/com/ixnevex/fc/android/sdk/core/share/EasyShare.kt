/*
 * Concrete share builder. with(context) creates a fresh instance, setScene picks the target, and
 * then one share call forwards content through toHostPage. The scene starts as UNKNOWN, so
 * skipping setScene makes every share call do nothing. goWXApp has an empty body.
 */
package com.ixnevex.fc.android.sdk.core.share

import android.content.Context

import com.ixnevex.android.easysocial.base.IMediaMessage
import com.ixnevex.android.easysocial.base.Scene
import com.ixnevex.android.easysocial.pojo.Image
import com.ixnevex.android.easysocial.pojo.WebPageObject

import kotlin.jvm.JvmStatic

/**
 * 分享功能具体实现类
 *
 * @constructor
 */
class EasyShare private constructor(private val context: Context) : BaseShare<EasyShare>() {
    private var scene: Scene = Scene.UNKNOWN

    fun setScene(scene: Scene): EasyShare {
        this.scene = scene
        return this
    }

    companion object {
        @JvmStatic
        fun with(context: Context): EasyShare {
            // Each call returns a new builder, so scene and callbacks never carry over between
            // shares.
            return EasyShare(context)
        }
    }

    override fun goWXApp(username: String, path: String?, type: Int) {
        // do nothing
    }

    override fun shareMediaMessage(mediaMessage: IMediaMessage) {
        // The share methods differ only in which ShareWrap setter the block calls.
        toHostPage(context, scene) {
            it.setMediaMessage(mediaMessage)
        }
    }

    override fun shareWebPage(webPageObject: WebPageObject) {
        toHostPage(context, scene) {
            it.setWebPageObject(webPageObject)
        }
    }

    override fun shareImage(image: Image) {
        toHostPage(context, scene) {
            it.setImage(image)
        }
    }
}
