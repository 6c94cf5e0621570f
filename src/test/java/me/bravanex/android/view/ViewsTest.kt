/*
 * Robolectric tests of two custom views, each built on the application context and driven by hand
 * with measure, layout and touch dispatch instead of inside an activity. One test checks
 * RatioImageView's measured size for a given ratio attribute. The other checks that setting
 * DrawerContentLayout's needIntercept flag keeps a down event from reaching its child.
 */
package me.bravanex.android.view

import android.view.MotionEvent
import android.view.View
import me.bravanex.android.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * RatioImageView's height follows its width and ratio; DrawerContentLayout keeps touches
 * from its children while it intercepts.
 */
@RunWith(RobolectricTestRunner::class)
class ViewsTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun ratioImageViewMeasuresToRatio() {
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.riv_wh_ratio, "1.5").build()
        val view = RatioImageView(context, attrs)
        view.measure(
            View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST)
        )
        assertEquals(300, view.measuredWidth)
        // The ratio is width over height: a width of exactly 300 divided by 1.5 gives 200, well
        // under the 1000 AT_MOST limit.
        assertEquals(200, view.measuredHeight)
    }

    @Test
    fun drawerContentLayoutIntercepts() {
        val layout = DrawerContentLayout(context)
        var touches = 0
        val child = View(context).apply { setOnTouchListener { _, e -> if (e.action == MotionEvent.ACTION_DOWN) touches++; true } }
        layout.addView(child)
        layout.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY))
        layout.layout(0, 0, 100, 100)
        // Each dispatch gets a fresh down event at (50, 50), the centre of the 100 by 100 child.
        val down = { MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50f, 50f, 0) }

        assertTrue(layout.dispatchTouchEvent(down()))
        assertEquals(1, touches)

        layout.needIntercept = true
        // Once intercepting, the layout keeps the down event, so the child's counter stays at 1,
        // and dispatch reports it as not consumed.
        assertFalse(layout.dispatchTouchEvent(down()))
        assertEquals(1, touches)
    }
}
