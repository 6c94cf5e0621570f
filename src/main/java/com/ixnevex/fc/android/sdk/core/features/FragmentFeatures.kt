/*
 * Single-method contract: a back-press hook that returns a Boolean result.
 */
package com.ixnevex.fc.android.sdk.core.features

/**
 * Fragment特性接口
 *
 */
interface FragmentFeatures {
    fun onBackPress(): Boolean
}
