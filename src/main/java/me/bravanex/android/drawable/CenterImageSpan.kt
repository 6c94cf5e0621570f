/*
 * Draws a drawable centred on the middle of the text line rather than on its baseline, with
 * optional space before and after it. getSize reserves the drawable width plus both margins, and
 * draw shifts the canvas so that both centres meet.
 */
package me.bravanex.android.drawable

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.DynamicDrawableSpan
import java.lang.ref.WeakReference

internal class CenterImageSpan(
    private val drawable: Drawable,
    private val marginStart: Int = 0,
    private val marginEnd: Int = 0
) : DynamicDrawableSpan() {
    private var drawableRef: WeakReference<Drawable>? = null
    override fun getDrawable(): Drawable {
        return this.drawable
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        val drawable = getCachedDrawable()
        val fm = paint.fontMetricsInt
        // Line centre minus drawable centre, using integer division: y 100, ascent -30, descent 8
        // and bounds 0..40 give (8+200-30)/2 = 89, minus 20 = 69, so the drawable spans 69..109.
        val translateY = ((fm.descent + y + y + fm.ascent) / 2
                - (drawable.bounds.bottom + drawable.bounds.top) / 2)
        canvas.save()
        canvas.translate(marginStart + x, translateY.toFloat())
        drawable.draw(canvas)
        canvas.restore()
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fontMetricsInt: Paint.FontMetricsInt?
    ): Int {
        // Adds both margins to the width the base span takes from the drawable bounds.
        return marginStart + marginEnd + super.getSize(paint, text, start, end, fontMetricsInt)
    }

    private fun getCachedDrawable(): Drawable {
        var drawable = drawableRef?.get()

        if (drawable == null) {
            drawable = getDrawable()
            drawableRef = WeakReference(drawable)
        }

        return drawable
    }
}
