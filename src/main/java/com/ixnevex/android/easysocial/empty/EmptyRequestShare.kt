/*
 * Placeholder share request typed on EmptyMediaMessage: each of its three share overrides ignores
 * the activity, content and scene and only logs the same unsupported-feature error through
 * Debugger.
 */
package com.ixnevex.android.easysocial.empty

import android.app.Activity

import com.ixnevex.android.easysocial.base.RequestShare
import com.ixnevex.android.easysocial.base.Scene
import com.ixnevex.android.easysocial.pojo.ImageObject
import com.ixnevex.android.easysocial.pojo.WebPageObject
import com.ixnevex.android.easysocial.utils.Debugger

/**
 * 空的请求分享实体，用于占位
 */

class EmptyRequestShare : RequestShare<EmptyMediaMessage>() {

    override fun shareMediaMessage(activity: Activity, mediaMessage: EmptyMediaMessage, scene: Scene) {
        Debugger.e("当前SDK暂不支持该功能")
    }

    /**
     * Web page and image shares get no special handling here either.
     */
    override fun shareWebPage(activity: Activity, pageObj: WebPageObject, scene: Scene) {
        Debugger.e("当前SDK暂不支持该功能")
    }

    override fun shareImage(activity: Activity, imageObj: ImageObject, scene: Scene) {
        Debugger.e("当前SDK暂不支持该功能")
    }

}
