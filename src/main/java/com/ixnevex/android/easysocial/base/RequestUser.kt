/*
 * Base of a request that fetches user info for an auth result. It reports success, failure or an
 * invalid auth through three callbacks. It has no release, so its callbacks stay set until
 * replaced.
 */
package com.ixnevex.android.easysocial.base

import android.app.Activity

import com.ixnevex.android.easysocial.callback.AuthInvalidCallback
import com.ixnevex.android.easysocial.callback.UserErrorCallback
import com.ixnevex.android.easysocial.callback.UserSucceedCallback

/**
 * 用户信息请求
 */
abstract class RequestUser<A : IAuth, U : IUserInfo> {
    var succeedCallback: UserSucceedCallback? = null
    var errorCallback: UserErrorCallback? = null
    var authInvalidCallback: AuthInvalidCallback? = null

    abstract fun request(activity: Activity, auth: A)
}
