/*
 * Placeholder user-info request typed on EmptyAuth and EmptyUserInfo; request ignores the auth it
 * is given and only logs an unsupported-feature error.
 */
package com.ixnevex.android.easysocial.empty

import android.app.Activity

import com.ixnevex.android.easysocial.base.RequestUser
import com.ixnevex.android.easysocial.utils.Debugger

/**
 * 空的请求用户信息实体，用于占位
 */

class EmptyRequestUser : RequestUser<EmptyAuth, EmptyUserInfo>() {

    override fun request(activity: Activity, auth: EmptyAuth) {
        Debugger.e("当前SDK暂不支持该功能")
    }

}
