/*
 * Login result for WeChat, holding ids and tokens. In its code-only mode, WxRequestAuth sets code
 * and leaves the other fields empty.
 */
package com.ixnevex.android.easysocial.wechat

import com.ixnevex.android.easysocial.base.IAuth

class WxAuth(openId: String, val unionId:String?, val accessToken:String,val refreshToken:String,val scope:String?) :IAuth(openId){
    var code:String?=null
    override fun toString(): String {
        return "WxAuth(unionId=$unionId, accessToken='$accessToken', refreshToken='$refreshToken', scope=$scope)"
    }


}
