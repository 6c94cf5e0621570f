/*
 * Carries the uid, access token and refresh token that WbRequestAuth builds after a successful
 * Weibo authorization.
 */
package com.ixnevex.android.easysocial.weibo

import com.ixnevex.android.easysocial.base.IAuth

class WbAuth(
        uid: String,
        val accessToken: String,
        val refreshToken: String
) : IAuth(uid) {

    override fun toString(): String {
        return "WbAuth(accessToken='$accessToken', refreshToken='$refreshToken')"
    }
}
