/*
 * Robolectric tests of TextDrawable built through its Builder, with native graphics so that drawn
 * pixels are real. One test turns the drawable into a span with toSpannableString, draws it in a
 * TextView and reads pixels back. The others compare intrinsic width and height across free,
 * fixed, circle, oval and empty builds. builder() gives a shared long-text setup whose -1 defaults
 * leave the size to the content.
 */
package me.bravanex.android.drawable

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.Spanned
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * A text drawable turned into a centred image span shows in a TextView.
 *
 * The size rules: fixed and content sizes, circles, empty content and span margins.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TextDrawableTest {

    @Test
    fun spanDrawsTheDrawableInATextView() {
        val drawable = TextDrawable.Builder().apply {
            content = "HOT"
            textSize = 20
            backgroundColor = Color.GREEN
            paddingLeft = 6
            paddingRight = 6
            paddingTop = 4
            paddingBottom = 4
        }.buildRoundRect(4f)
        // marginStart 10 should leave 10 blank pixels before the background begins.
        val text = drawable.toSpannableString(marginStart = 10)

        val spans = text.getSpans(0, text.length, CenterImageSpan::class.java)
        assertEquals(1, spans.size)
        assertEquals(0, text.getSpanStart(spans[0]))
        assertEquals(3, text.getSpanEnd(spans[0]))
        assertEquals(Spanned.SPAN_INCLUSIVE_EXCLUSIVE, text.getSpanFlags(spans[0]))
        assertSame(drawable, spans[0].drawable)

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val textView = TextView(activity).apply { setText(text) }
        textView.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY))
        textView.layout(0, 0, 200, 100)
        val bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)
        textView.draw(Canvas(bitmap))
        // after the 10 px margin, the background fills the line's middle
        val line = (textView.layout.getLineTop(0) + textView.layout.getLineBottom(0)) / 2
        // x 5 lies inside the 10 px margin and stays transparent. x 12 lies past it, inside the
        // green background.
        assertEquals(0, bitmap.getPixel(5, line))
        assertEquals(Color.GREEN, bitmap.getPixel(12, line))
    }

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
        // Padding is 3 at the top and 3 at the bottom, so subtracting 6 leaves the text's own
        // height.
        val textHeight = free.intrinsicHeight - 6

        // a fixed width is kept even when the text is wider; a fixed height grows to the text
        val fixed = builder(10, 4).build()
        assertEquals(10, fixed.intrinsicWidth)
        // A fixed height of 4 is below textHeight, so it grows to the text height alone, without
        // the 6 px of padding.
        assertEquals(textHeight, fixed.intrinsicHeight)

        // a circle takes the larger side both ways; an oval does not
        val circle = builder().buildCircle()
        assertEquals(free.intrinsicWidth, circle.intrinsicWidth)
        assertEquals(free.intrinsicWidth, circle.intrinsicHeight)
        assertEquals(free.intrinsicHeight, builder().buildOval().intrinsicHeight)
    }

    @Test
    fun emptyContentAndSpanMargins() {
        // With no content the size is the padding alone: width 4 from paddingLeft and height 2
        // from paddingTop. The span string is then expected to be empty.
        val empty = TextDrawable.Builder().apply { paddingLeft = 4; paddingTop = 2 }.build()
        assertEquals(4, empty.intrinsicWidth)
        assertEquals(2, empty.intrinsicHeight)
        assertEquals(0, empty.toSpannableString().length)

        val drawable = builder().build()
        val text = drawable.toSpannableString(marginStart = 3, marginEnd = 7)
        val span = text.getSpans(0, text.length, CenterImageSpan::class.java).single()
        // getSize is expected to add both margins, 3 + 7 = 10, to the drawable's width.
        assertEquals(drawable.intrinsicWidth + 10, span.getSize(Paint(), text, 0, text.length, null))
    }
}
