package com.ixnevex.android.easysocial.callback

import com.ixnevex.android.easysocial.base.Scene

/**
 * 分享出错回调
 */
interface ShareErrorCallback {
    /**
     * 失败
     * @param scene Scene
     * @param msg String
     */
    fun onError(scene: Scene, msg: String)
}
