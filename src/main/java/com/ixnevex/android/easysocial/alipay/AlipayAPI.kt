/*
 * Adapts Alipay to the common social API, where only payment does real work. The auth, user and
 * share requests are the Empty placeholder types. Each getPayRequest() call creates a fresh
 * AlipayRequestPay and remembers the latest one, so release() can hand it the activity and then
 * drop it.
 */
package com.ixnevex.android.easysocial.alipay

import android.app.Activity
import android.content.Intent

import com.ixnevex.android.easysocial.base.ISocialAPI
import com.ixnevex.android.easysocial.base.RequestAuth
import com.ixnevex.android.easysocial.base.RequestPay
import com.ixnevex.android.easysocial.base.RequestShare
import com.ixnevex.android.easysocial.base.RequestUser
import com.ixnevex.android.easysocial.empty.EmptyAuth
import com.ixnevex.android.easysocial.empty.EmptyMediaMessage
import com.ixnevex.android.easysocial.empty.EmptyRequestAuth
import com.ixnevex.android.easysocial.empty.EmptyRequestShare
import com.ixnevex.android.easysocial.empty.EmptyRequestUser
import com.ixnevex.android.easysocial.empty.EmptyUserInfo

class AlipayAPI internal constructor() : ISocialAPI<EmptyAuth, EmptyUserInfo, EmptyMediaMessage, AlipayPayReq>() {

    /**
     * Holds only the most recent pay request, because an earlier one is overwritten by the next
     * getPayRequest() call.
     */
    private var mRequestPay: AlipayRequestPay? = null

    override fun release(activity: Activity) {
        mRequestPay?.release(activity)
        mRequestPay = null
    }

    /**
     * Auth is not supported here, so a placeholder is returned on every call.
     */
    override fun getAuthRequest(): RequestAuth<EmptyAuth> {
        return EmptyRequestAuth()
    }

    override fun getUserRequest(): RequestUser<EmptyAuth, EmptyUserInfo> {
        return EmptyRequestUser()
    }

    override fun getShareRequest(): RequestShare<EmptyMediaMessage> {
        return EmptyRequestShare()
    }

    override fun getPayRequest(): RequestPay<AlipayPayReq> {
        val requestPay = AlipayRequestPay()
        // Remembered so that release() can pass the activity to this request.
        mRequestPay = requestPay
        return requestPay
    }

    /**
     * Always reports unconsumed, since this pay flow reports through callbacks instead.
     */
    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        return false
    }
}
