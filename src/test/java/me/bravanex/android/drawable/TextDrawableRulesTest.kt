package me.bravanex.android.drawable

import android.graphics.Paint
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The size rules under job 9: fixed and content sizes, circles, empty content and span margins.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TextDrawableRulesTest {

    private fun builder(width: Int = -1, height: Int = -1) = TextDrawable.Builder(width, height).apply {
        content = "WIDE TEXT"
        textSize = 20
        paddingLeft = 5
        paddingRight = 5
        paddingTop = 3
        paddingBottom = 3
    }

    @Test
    fun sizes() {
        val free = builder().build()
        assertTrue(free.intrinsicWidth > free.intrinsicHeight)
        val textHeight = free.intrinsicHeight - 6

        // a fixed width is kept even when the text is wider; a fixed height grows to the text
        val fixed = builder(10, 4).build()
        assertEquals(10, fixed.intrinsicWidth)
        assertEquals(textHeight, fixed.intrinsicHeight)

        // a circle takes the larger side both ways; an oval does not
        val circle = builder().buildCircle()
        assertEquals(free.intrinsicWidth, circle.intrinsicWidth)
        assertEquals(free.intrinsicWidth, circle.intrinsicHeight)
        assertEquals(free.intrinsicHeight, builder().buildOval().intrinsicHeight)
    }

    @Test
    fun emptyContentAndSpanMargins() {
        val empty = TextDrawable.Builder().apply { paddingLeft = 4; paddingTop = 2 }.build()
        assertEquals(4, empty.intrinsicWidth)
        assertEquals(2, empty.intrinsicHeight)
        assertEquals(0, empty.toSpannableString().length)

        val drawable = builder().build()
        val text = drawable.toSpannableString(marginStart = 3, marginEnd = 7)
        val span = text.getSpans(0, text.length, CenterImageSpan::class.java).single()
        assertEquals(drawable.intrinsicWidth + 10, span.getSize(Paint(), text, 0, text.length, null))
    }
}
