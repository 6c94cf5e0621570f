/*
 * Checks InsetsWatcher with InsetsView, a view whose root insets are set by hand, and with insets,
 * which builds status-bar, navigation-bar and IME insets. The anchor view carries inset changes
 * outside animations, and the IME view carries WindowInsetsAnimation start, progress and end
 * events. Bar heights arrive as a (top, bottom) pair and are reported once for repeated equal
 * insets. IME heights arrive as a list of tops traced through each animation's fraction. A watcher
 * given the same view for both roles throws IllegalArgumentException as soon as the IME callback
 * is set.
 */
package me.bravanex.android.sysbar

import android.content.Context
import android.graphics.Insets
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsAnimation
import android.view.animation.LinearInterpolator
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A view whose window reports [insets], as a real window would under system bars and an IME. */
class InsetsView(context: Context) : View(context) {
    /**
     * The default is empty insets until a test assigns new ones.
     */
    var insets: WindowInsets = WindowInsets.Builder().build()
    /**
     * Whatever this view reports is what the watcher reads, so a test changes insets only by
     * assigning the property.
     */
    override fun getRootWindowInsets(): WindowInsets = insets
}

/**
 * The status bar takes the top inset, while the navigation bar and the IME take the bottom one.
 */
fun insets(statusTop: Int, navBottom: Int, ime: Int = 0): WindowInsets = WindowInsets.Builder()
    .setInsets(WindowInsets.Type.statusBars(), Insets.of(0, statusTop, 0, 0))
    .setInsets(WindowInsets.Type.navigationBars(), Insets.of(0, 0, 0, navBottom))
    .setInsets(WindowInsets.Type.ime(), Insets.of(0, 0, 0, ime))
    .setVisible(WindowInsets.Type.ime(), ime > 0)
    .build()

/**
 * The system bar heights reported by the insets watcher, and the IME height followed through
 * an animation.
 *
 * The IME rules: a keyboard that changes height animates from its last height, a
 * height change outside an animation is reported once, and one view cannot serve both roles.
 */
@RunWith(RobolectricTestRunner::class)
class InsetsWatcherTest {

    // The views need only the application context; they are never attached to a window.
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun reportsBarHeightsAndImeProgress() {
        val anchor = InsetsView(context)
        val imeView = InsetsView(context)
        val bars = ArrayList<Pair<Int, Int>>()
        val ime = ArrayList<Int>()
        // Both callbacks are set before launch.
        InsetsWatcher(anchor)
            .onSystemBarsHeightCallback(object : GetSystemBarsHeightCallback {
                override fun onResult(result: Pair<Int, Int>) {
                    bars += result
                }
            })
            .onIMEAnimationCallback(imeView, callback = object : IMEAnimationCallback {
                override fun onProgress(top: Int) {
                    ime += top
                }
            })
            .launch()

        anchor.insets = insets(24, 48)
        anchor.dispatchApplyWindowInsets(anchor.insets)
        // The second dispatch carries the same insets, so no second pair is reported.
        anchor.dispatchApplyWindowInsets(anchor.insets)
        // The pair is the status bar's 24 on top and the navigation bar's 48 below.
        assertEquals(listOf(24 to 48), bars)

        // the keyboard slides in to 300 px, then out
        val animation = WindowInsetsAnimation(WindowInsets.Type.ime(), LinearInterpolator(), 200)
        // Bounds with an upper bottom of 300 px let progress be scaled from 0 to 300.
        val bounds = WindowInsetsAnimation.Bounds(Insets.NONE, Insets.of(0, 0, 0, 300))
        imeView.insets = insets(24, 48, 300)
        imeView.dispatchWindowInsetsAnimationStart(animation, bounds)
        // Halfway through showing from 0 to 300 the reported height is 150.
        animation.fraction = 0.5f
        imeView.dispatchWindowInsetsAnimationProgress(imeView.insets, listOf(animation))
        // Ending the show adds no value of its own to the list.
        imeView.dispatchWindowInsetsAnimationEnd(animation)
        imeView.insets = insets(24, 48)
        imeView.dispatchWindowInsetsAnimationStart(animation, bounds)
        // A quarter of the way through hiding from 300, the reported height is 300 minus 75, which
        // is 225.
        animation.fraction = 0.25f
        imeView.dispatchWindowInsetsAnimationProgress(imeView.insets, listOf(animation))
        imeView.dispatchWindowInsetsAnimationEnd(animation)
        // The 0 comes after 225, as the hide ends.
        assertEquals(listOf(150, 225, 0), ime)
    }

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
        // The upper bound is 400, the largest height the keyboard reaches here.
        val bounds = WindowInsetsAnimation.Bounds(Insets.NONE, Insets.of(0, 0, 0, 400))
        fun animate(height: Int, fraction: Float) {
            imeView.insets = insets(0, 0, height)
            imeView.dispatchWindowInsetsAnimationStart(animation, bounds)
            animation.fraction = fraction
            imeView.dispatchWindowInsetsAnimationProgress(imeView.insets, listOf(animation))
            imeView.dispatchWindowInsetsAnimationEnd(animation)
        }
        // A full show to 200 reports 200 and sets the starting height for the next animation.
        animate(200, 1f)
        // from 200 to 400: half way is 300, not 200
        animate(400, 0.5f)
        // resized without an animation, reported once
        imeView.insets = insets(0, 0, 350)
        // A resize outside any animation reaches the watcher through the anchor view.
        anchor.dispatchApplyWindowInsets(imeView.insets)
        anchor.dispatchApplyWindowInsets(imeView.insets)
        // This yields 200, then 300, halfway from 200 to 400, then 350 reported once for the two
        // equal dispatches.
        assertEquals(listOf(200, 300, 350), ime)
    }

    @Test(expected = IllegalArgumentException::class)
    fun anchorAndImeViewMustDiffer() {
        val view = InsetsView(context)
        // The exception comes from setting the callback itself, before launch is called.
        InsetsWatcher(view).onIMEAnimationCallback(view, callback = object : IMEAnimationCallback {
            override fun onProgress(top: Int) {}
        })
    }
}
