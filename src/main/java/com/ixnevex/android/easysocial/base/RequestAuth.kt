/*
 * Base of a platform's login request: request starts it, and the outcome reaches whichever of the
 * three callbacks the caller has set.
 */
package com.ixnevex.android.easysocial.base

import android.app.Activity

import com.ixnevex.android.easysocial.callback.AuthCancelCallback
import com.ixnevex.android.easysocial.callback.AuthErrorCallback
import com.ixnevex.android.easysocial.callback.AuthSucceedCallback

/**
 * 授权请求
 */
abstract class RequestAuth<T : IAuth> {
    var succeedCallback: AuthSucceedCallback? = null
    var cancelCallback: AuthCancelCallback? = null
    var errorCallback: AuthErrorCallback? = null

    abstract fun request(activity: Activity)

    /**
     * Clears all three callbacks, so a result arriving later calls nothing and the caller's
     * objects are no longer held. A subclass that overrides this loses the clearing unless it
     * calls super.
     */
    open fun release(activity: Activity) {
        succeedCallback = null
        cancelCallback = null
        errorCallback = null
    }
}
