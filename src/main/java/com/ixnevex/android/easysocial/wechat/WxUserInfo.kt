/*
 * WeChat's user info, holding only the base class's nickname and portrait.
 */
package com.ixnevex.android.easysocial.wechat

import com.ixnevex.android.easysocial.base.IUserInfo

class WxUserInfo(nickName: String?, portrait: String?) : IUserInfo(nickName, portrait)
