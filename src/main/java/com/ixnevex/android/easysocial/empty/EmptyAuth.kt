package com.ixnevex.android.easysocial.empty

import com.ixnevex.android.easysocial.base.IAuth

/**
 * 空授权信息
 */

class EmptyAuth : IAuth("")
