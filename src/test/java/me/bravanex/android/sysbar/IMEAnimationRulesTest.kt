package me.bravanex.android.sysbar

import android.graphics.Insets
import android.view.WindowInsets
import android.view.WindowInsetsAnimation
import android.view.animation.LinearInterpolator
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The IME rules under job 8: a keyboard that changes height animates from its last height, a
 * height change outside an animation is reported once, and one view cannot serve both roles.
 */
@RunWith(RobolectricTestRunner::class)
class IMEAnimationRulesTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun followsHeightChanges() {
        val anchor = InsetsView(context)
        val imeView = InsetsView(context)
        val ime = ArrayList<Int>()
        InsetsWatcher(anchor).onIMEAnimationCallback(imeView, callback = object : IMEAnimationCallback {
            override fun onProgress(top: Int) {
                ime += top
            }
        }).launch()

        val animation = WindowInsetsAnimation(WindowInsets.Type.ime(), LinearInterpolator(), 200)
        val bounds = WindowInsetsAnimation.Bounds(Insets.NONE, Insets.of(0, 0, 0, 400))
        fun animate(height: Int, fraction: Float) {
            imeView.insets = insets(0, 0, height)
            imeView.dispatchWindowInsetsAnimationStart(animation, bounds)
            animation.fraction = fraction
            imeView.dispatchWindowInsetsAnimationProgress(imeView.insets, listOf(animation))
            imeView.dispatchWindowInsetsAnimationEnd(animation)
        }
        animate(200, 1f)
        // from 200 to 400: half way is 300, not 200
        animate(400, 0.5f)
        // resized without an animation, reported once
        imeView.insets = insets(0, 0, 350)
        anchor.dispatchApplyWindowInsets(imeView.insets)
        anchor.dispatchApplyWindowInsets(imeView.insets)
        assertEquals(listOf(200, 300, 350), ime)
    }

    @Test(expected = IllegalArgumentException::class)
    fun anchorAndImeViewMustDiffer() {
        val view = InsetsView(context)
        InsetsWatcher(view).onIMEAnimationCallback(view, callback = object : IMEAnimationCallback {
            override fun onProgress(top: Int) {}
        })
    }
}
