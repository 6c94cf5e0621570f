package com.ixnevex.fc.android.sdk.core.base

import com.ixnevex.fc.android.sdk.internal.base.FCActivity

/**
 * 页面引用
 */
open class BaseActivity : FCActivity()
