package com.ixnevex.android.easysocial.empty

import com.ixnevex.android.easysocial.base.IUserInfo

/**
 * 空的用户信息
 */

class EmptyUserInfo : IUserInfo("", "")
