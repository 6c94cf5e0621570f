package me.bravanex.android.badge

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

/**
 * The badge rules under job 4: a number that fits is a circle, a badge built before layout is
 * placed once the anchor has a size, and offsets move it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BadgeRulesTest {

    @Test
    fun placedAfterLayoutAndOffset() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val parent = FrameLayout(activity)
        val anchor = View(activity)
        parent.addView(anchor, FrameLayout.LayoutParams(100, 100))
        activity.setContentView(parent)
        assertEquals(0, anchor.width)

        val badge = NumberBadge.Builder().setBackgroundColor(Color.RED).setGravity(Badge.Gravity.BottomEnd).build(anchor)
        badge.setNumb(5)
        assertEquals(badge.getWidth(), badge.getHeight())
        ShadowLooper.idleMainLooper()
        badge.setOffset(-20, -30)

        val bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)
        anchor.draw(Canvas(bitmap))
        // centred on the bottom-right corner (100, 100), moved 20 left and 30 up
        assertEquals(Color.RED, bitmap.getPixel(80, 70))
        assertEquals(0, bitmap.getPixel(100, 100))
    }
}
