package me.bravanex.android.badge

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

/**
 * Number and dot badges are drawn over the corner of their anchor.
 *
 * The badge rules: a number that fits is a circle, a badge built before layout is
 * placed once the anchor has a size, and offsets move it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BadgeTest {

    private fun anchor(): View {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val parent = FrameLayout(activity)
        val anchor = View(activity)
        parent.addView(anchor, FrameLayout.LayoutParams(100, 100).apply { setMargins(50, 50, 0, 0) })
        activity.setContentView(parent)
        ShadowLooper.idleMainLooper()
        return anchor
    }

    /** The anchor with its overlay, drawn 50 px in from the top left of a 200 px bitmap. */
    private fun draw(anchor: View): Bitmap {
        val bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.translate(50f, 50f)
        anchor.draw(canvas)
        return bitmap
    }

    @Test
    fun numberBadgeOnTopEnd() {
        val anchor = anchor()
        val badge = NumberBadge.Builder()
            .setBackgroundColor(Color.RED)
            .setMaxNumber(99)
            .build(anchor)
        badge.setNumb(150)
        assertEquals(150, badge.getNumber())
        // "99+" is wider than tall: a pill
        assertTrue(badge.getWidth() > badge.getHeight())
        // centred on the anchor's top-right corner (150, 50 in the bitmap)
        val bitmap = draw(anchor)
        assertEquals(Color.RED, bitmap.getPixel(150 - badge.getWidth() / 2 + 3, 50))
        assertEquals(0, bitmap.getPixel(100, 100))
    }

    @Test
    fun dotBadgeOnBottomStartAndHidden() {
        val anchor = anchor()
        val badge = DotBadge.Builder()
            .setBackgroundColor(Color.BLUE)
            .setRadius(8)
            .setGravity(Badge.Gravity.BottomStart)
            .build(anchor)
        assertEquals(16, badge.getWidth())
        assertEquals(Color.BLUE, draw(anchor).getPixel(50, 150))

        badge.setVisibility(false)
        assertEquals(0, draw(anchor).getPixel(50, 150))
    }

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
