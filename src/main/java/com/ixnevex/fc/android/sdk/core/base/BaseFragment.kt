package com.ixnevex.fc.android.sdk.core.base

import com.ixnevex.fc.android.sdk.internal.base.FCFragment

/**
 * 页面引用
 */
open class BaseFragment : FCFragment()
