/*
 * Routes a back press through the fragment tree. Children are asked before their parent, and the
 * first handler that returns true stops the search.
 */
package com.ixnevex.fc.android.sdk.core.util

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

/**
 * 返回键分发: 交给可见的、实现了 OnBackHandler 的 Fragment, 由内层先处理
 */
object FragmentBackHelper {
    interface OnBackHandler {
        fun onBackPress(): Boolean
    }

    /**
     * @return 是否有 Fragment 处理了返回键
     */
    @JvmStatic
    fun handleBackPress(activity: FragmentActivity): Boolean =
        handleBackPress(activity.supportFragmentManager)

    @JvmStatic
    fun handleBackPress(fragment: Fragment): Boolean =
        handleBackPress(fragment.childFragmentManager)

    private fun handleBackPress(manager: FragmentManager): Boolean {
        // reversed() tries the most recently added fragment first. Hidden fragments are skipped
        // together with their children.
        for (fragment in manager.fragments.reversed()) {
            if (!fragment.isVisible) continue
            if (handleBackPress(fragment)) return true
            if (fragment is OnBackHandler && fragment.onBackPress()) return true
        }
        return false
    }
}
