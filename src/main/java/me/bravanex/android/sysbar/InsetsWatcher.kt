/*
 * Watches window insets on one anchor view and, optionally, IME animations on another view. The
 * setup calls are chained: onSystemBarsHeightCallback and onIMEAnimationCallback only store state.
 * Only launch installs the insets listener and the animation callback, so launch must come last.
 * The listener reports system bar heights only when they differ from values kept in the anchor's
 * view tags. Inset changes that happen outside an IME animation are passed to
 * IMEAnimationCompat.adjustOnShow.
 */
package me.bravanex.android.sysbar

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.WindowInsetsCompat
import me.bravanex.android.R

class InsetsWatcher(
    private val sysBarAnchorView: View
) {

    private var getSystemBarsHeightCallback: GetSystemBarsHeightCallback? = null

    private var iMEAnimationCompat: IMEAnimationCompat? = null

    private var iMEAnchorView: View? = null

    private fun setWindowInsetsChangeListener(view: View) {
        view.setOnApplyWindowInsetsListener { anchorView, windowInsetsCompat ->
            if (getSystemBarsHeightCallback != null) {
                val result = anchorView.getSystemBarsHeight()
                // Previous heights live in view tags and default to 0, so heights of 0 on the
                // first pass report nothing.
                val oldTop = anchorView.getTag(R.id.sys_bar_view_expect_status_bar_top) as? Int? ?: 0
                val oldBottom = anchorView.getTag(R.id.sys_bar_view_expect_nav_bar_bottom) as? Int? ?: 0
                val newTop = result.first
                val newBottom = result.second
                val isTopChange = oldTop != newTop
                val isBottomChange = oldBottom != newBottom
                if (isTopChange || isBottomChange) {
                    anchorView.setTag(R.id.sys_bar_view_expect_status_bar_top, newTop)
                    anchorView.setTag(R.id.sys_bar_view_expect_nav_bar_bottom, newBottom)
                    getSystemBarsHeightCallback?.onResult(result)
                }
            }
            // Each insets dispatch also gives a shown keyboard a chance to update its height when
            // no animation is running.
            iMEAnchorView?.also { anchor ->
                iMEAnimationCompat?.also {
                    adjustIME(anchor, it)
                }
            }
            windowInsetsCompat
        }
    }

    fun onSystemBarsHeightCallback(callback: GetSystemBarsHeightCallback): InsetsWatcher {
        this.getSystemBarsHeightCallback = callback
        return this
    }

    fun onIMEAnimationCallback(
        view: View,
        dispatchMode: Int = WindowInsetsAnimationCompat.Callback.DISPATCH_MODE_CONTINUE_ON_SUBTREE,
        callback: IMEAnimationCallback
    ): InsetsWatcher {
        // On older API levels the compat animation callback is driven through the view's own
        // insets listener, so one view cannot host both.
        if (sysBarAnchorView === view) {
            throw IllegalArgumentException("sysBarAnchorView and view can't be the same view")
        }
        val iMEAnimationCompat = IMEAnimationCompat(view, dispatchMode, callback)
        this.iMEAnchorView = view
        this.iMEAnimationCompat = iMEAnimationCompat
        return this
    }

    fun launch() {
        // The listener is installed before the animation callback. Calling launch again simply
        // replaces both.
        setWindowInsetsChangeListener(sysBarAnchorView)
        iMEAnchorView?.also { anchor ->
            iMEAnimationCompat?.also {
                ViewCompat.setWindowInsetsAnimationCallback(anchor, it)
            }
        }
    }

    private fun adjustIME(view: View, imeCompat: IMEAnimationCompat) {
        // While an animation runs, onProgress reports heights instead.
        if (imeCompat.inProgress) return
        val root = ViewCompat.getRootWindowInsets(view)
        // Only applies when the keyboard is visible and the last animation was a show.
        if (root?.isVisible(WindowInsetsCompat.Type.ime()) == true && imeCompat.isStarted()) {
            imeCompat.adjustOnShow(root.getInsets(WindowInsetsCompat.Type.ime()).bottom)
        }
    }
}
