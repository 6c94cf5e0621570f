/*
 * Weibo user profile, passing nickname and portrait on to IUserInfo.
 */
package com.ixnevex.android.easysocial.weibo

import com.ixnevex.android.easysocial.base.IUserInfo

class WbUserInfo(nickName: String?, portrait: String?) : IUserInfo(nickName, portrait)
