/*
 * Carries a QQ login result, passing openId to IAuth; toString shows only token and expiry.
 */
package com.ixnevex.android.easysocial.qq

import com.ixnevex.android.easysocial.base.IAuth

/**
 * @description: QQ授权结果数据
 */
class QQAuth(openId: String, val accessToken: String, val expires: String) :
    IAuth(openId) {
    override fun toString(): String {
        return "QQAuth(accessToken='$accessToken', expires='$expires')"
    }


}
