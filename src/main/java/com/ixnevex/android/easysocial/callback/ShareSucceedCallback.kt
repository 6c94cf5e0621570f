package com.ixnevex.android.easysocial.callback

import com.ixnevex.android.easysocial.base.Scene

/**
 * 分享成功回调
 */
interface ShareSucceedCallback {
    /**
     * 成功
     * @param scene Scene
     */
    fun onSucceed(scene: Scene)
}
