/*
 * Holds the QQ nickname and avatar URL as shared user info.
 */
package com.ixnevex.android.easysocial.qq

import com.ixnevex.android.easysocial.base.IUserInfo

class QQUserInfo(nickName: String?, portrait: String?) : IUserInfo(nickName, portrait)
