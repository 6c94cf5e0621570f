/*
 * Base of a platform's pay request: request starts a payment with its parameters, and the outcome
 * reaches whichever of the three callbacks is set.
 */
package com.ixnevex.android.easysocial.base

import android.app.Activity

import com.ixnevex.android.easysocial.callback.PayCancelCallback
import com.ixnevex.android.easysocial.callback.PayErrorCallback
import com.ixnevex.android.easysocial.callback.PaySucceedCallback

/**
 * 支付请求
 */
abstract class RequestPay<P : IPayReq> {
    var succeedCallback: PaySucceedCallback? = null
    var cancelCallback: PayCancelCallback? = null
    var errorCallback: PayErrorCallback? = null

    abstract fun request(activity: Activity, payReq: P)

    /**
     * Clears all three callbacks, so a pay result arriving after release calls nothing. An
     * override loses this unless it calls super.
     */
    open fun release(activity: Activity) {
        succeedCallback = null
        cancelCallback = null
        errorCallback = null
    }
}
