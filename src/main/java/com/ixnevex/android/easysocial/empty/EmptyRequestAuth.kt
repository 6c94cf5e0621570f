/*
 * Placeholder auth request: request only logs an unsupported-feature error through Debugger and
 * starts no authorization.
 */
package com.ixnevex.android.easysocial.empty

import android.app.Activity

import com.ixnevex.android.easysocial.base.RequestAuth
import com.ixnevex.android.easysocial.utils.Debugger

/**
 * 空的请求授权实体，用于占位
 */

class EmptyRequestAuth : RequestAuth<EmptyAuth>() {

    override fun request(activity: Activity) {
        Debugger.e("当前SDK暂不支持该功能")
    }

}
