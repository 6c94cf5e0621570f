/*
 * Turns window-insets animations that involve the IME into a series of interpolated keyboard
 * heights for an IMEAnimationCallback. onStart reads the root insets to decide whether the
 * keyboard is showing, caching its bottom inset, or hiding. onProgress scales that height by the
 * animation fraction. onEnd remembers the shown height, or after a dismiss it resets state and
 * reports 0. Outside animations, InsetsWatcher calls adjustOnShow so a resize of an already shown
 * keyboard is reported directly.
 */
package me.bravanex.android.sysbar

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.WindowInsetsCompat

internal class IMEAnimationCompat(
    private val view: View,
    dispatchMode: Int,
    private val callback: IMEAnimationCallback
) : WindowInsetsAnimationCompat.Callback(dispatchMode) {

    companion object {
        const val STATUS_NONE = 1
        const val STATUS_SHOW = 3
        const val STATUS_DISMISS = 4
    }

    /**
     * Bottom inset of the keyboard while it is showing, captured in onStart or adjustOnShow.
     */
    private var imeTop: Int = 0
    /**
     * Height kept from the last completed show, used so a new show animates from that height
     * instead of from 0.
     */
    private var lastImeTop: Int = 0
    private var status: Int = STATUS_NONE
    var inProgress = false
        private set

    override fun onProgress(
        insetsCompat: WindowInsetsCompat,
        runningAnimations: List<WindowInsetsAnimationCompat>
    ): WindowInsetsCompat {
        // Animations that do not involve the IME pass through without a callback.
        val imeAnimation = runningAnimations.firstOrNull {
            (it.typeMask and WindowInsetsCompat.Type.ime()) != 0
        } ?: return insetsCompat
        when (status) {
            STATUS_DISMISS -> {
                // Shrinks from the cached height, for example 600 at fraction 0.25 gives 450.
                val newTop = imeTop.toFloat() * (1 - imeAnimation.interpolatedFraction)
                callback.onProgress(newTop.toInt())
            }
            STATUS_SHOW -> {
                // Animates between two keyboard heights, for example from 500 to 600 at fraction
                // 0.5 gives 550.
                if (lastImeTop != 0 && imeTop != lastImeTop) {
                    val newTop =
                        lastImeTop + (imeTop - lastImeTop) * imeAnimation.interpolatedFraction
                    callback.onProgress(newTop.toInt())
                } else {
                    val newTop = imeTop.toFloat() * imeAnimation.interpolatedFraction
                    callback.onProgress(newTop.toInt())
                }
            }
            else -> {
                return insetsCompat
            }
        }
        return insetsCompat
    }

    override fun onStart(
        animation: WindowInsetsAnimationCompat,
        bounds: WindowInsetsAnimationCompat.BoundsCompat
    ): WindowInsetsAnimationCompat.BoundsCompat {
        inProgress = true
        // 缓存当前的窗口信息
        val root = ViewCompat.getRootWindowInsets(view)
        val imeBottom = root?.getInsets(WindowInsetsCompat.Type.ime())?.bottom ?: 0
        status = if (root?.isVisible(WindowInsetsCompat.Type.ime()) == true) {
            imeTop = imeBottom
            STATUS_SHOW
        } else {
            STATUS_DISMISS
        }
        return super.onStart(animation, bounds)
    }

    override fun onEnd(animation: WindowInsetsAnimationCompat) {
        // 记录上一次的IME高
        lastImeTop = if (status == STATUS_SHOW) imeTop else 0
        if (status == STATUS_DISMISS) {
            imeTop = 0
            status = STATUS_NONE
            callback.onProgress(0)
        }
        inProgress = false
    }

    /**
     * True from the start of a show until a dismiss ends, which is when adjustOnShow may apply.
     */
    fun isStarted(): Boolean = (status == STATUS_SHOW)

    internal fun adjustOnShow(top: Int) {
        // Skips duplicate heights, so the callback fires only on a real change.
        if (imeTop == top) return
        imeTop = top
        lastImeTop = top
        callback.onProgress(top)
    }
}
