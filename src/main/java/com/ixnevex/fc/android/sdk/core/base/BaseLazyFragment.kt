/*
 * Calls onLoadLazyData once per view lifetime, on the first resume while not hidden; onDestroyView
 * clears the flag so a recreated view loads again.
 */
package com.ixnevex.fc.android.sdk.core.base

/**
 * 页面引用
 */
abstract class BaseLazyFragment : BaseFragment() {
    private var isFirstLoad = false

    override fun onResume() {
        super.onResume()
        if (!isFirstLoad) {
            if (!isHidden) {
                onLoadLazyData()
                isFirstLoad = true
            }
        }
    }

    override fun onDestroyView() {
        isFirstLoad = false
        super.onDestroyView()
    }

    protected abstract fun onLoadLazyData()
}
