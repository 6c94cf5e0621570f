package com.ixnevex.android.easysocial.callback

import com.ixnevex.android.easysocial.base.Scene

/**
 * 用户在分享过程中取消操作回调
 */
interface ShareCancelCallback {
    /**
     * 取消
     * @param scene Scene
     */
    fun onCancel(scene: Scene)
}
