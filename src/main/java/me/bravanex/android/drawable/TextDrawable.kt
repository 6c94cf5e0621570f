/*
 * Draws a filled rectangle, rounded rectangle, oval or circle with an optional border and one line
 * of text centred inside its padding. Each build method picks the Shape and passes the Builder
 * itself in. The drawable keeps reading that Builder, so later edits to content change both
 * drawing and size. Colours, text size and border width, by contrast, are copied into paints only
 * once, at construction.
 */
package me.bravanex.android.drawable

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.graphics.drawable.shapes.RectShape
import android.graphics.drawable.shapes.RoundRectShape
import android.graphics.drawable.shapes.Shape
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * 带有文字的 [ShapeDrawable]。
 */
class TextDrawable private constructor(
    private val builder: Builder,
    private val sp: Shape,
    private val roundRadius: Float = 0F,
    private val circle: Boolean = false
) : ShapeDrawable(sp) {

    private val textPaint = Paint()
    private val borderPaint = Paint()
    private val tempRectF = RectF()

    /**
     * Height from ascent to descent at the built text size, measured once in init.
     */
    private var textHeight = 0F

    init {
        paint.color = builder.backgroundColor

        borderPaint.color = builder.borderColor
        borderPaint.style = Paint.Style.STROKE
        borderPaint.isAntiAlias = true
        borderPaint.strokeWidth = builder.borderWidth.toFloat()

        textPaint.color = builder.textColor
        textPaint.textSize = builder.textSize.toFloat()
        textPaint.isAntiAlias = true
        textPaint.isFakeBoldText = builder.bold
        textPaint.style = Paint.Style.FILL
        val fm = textPaint.fontMetrics
        textHeight = fm.descent - fm.ascent
    }

    private val textWidth: Float
        get() {
            val content = builder.content
            return if (content == null || content.isEmpty()) {
                0F
            } else {
                textPaint.measureText(content)
            }
        }

    override fun onDraw(shape: Shape, canvas: Canvas, paint: Paint) {
        super.onDraw(shape, canvas, paint)

        // Because of integer division, a border is drawn only when borderWidth is at least 2.
        if (builder.borderWidth / 2 > 0) {
            tempRectF.set(0F, 0F, bounds.width().toFloat(), bounds.height().toFloat())

            // The border follows the shape, and the rounded case reuses the radius given to
            // buildRoundRect.
            when (sp) {
                is OvalShape -> canvas.drawOval(tempRectF, borderPaint)
                is RoundRectShape -> canvas.drawRoundRect(
                    tempRectF,
                    roundRadius,
                    roundRadius,
                    borderPaint
                )
                else -> canvas.drawRect(tempRectF, borderPaint)
            }
        }

        builder.content?.let {
            // x centres the measured text in the width left after the side paddings: width 100,
            // paddings 10 and 10, and text 40 give (100-20-40)/2+10 = 30. y centres the font
            // height the same way and adds the ascent's magnitude to turn that top into a
            // baseline.
            canvas.drawText(
                it,
                (intrinsicWidth.toFloat() - builder.paddingLeft - builder.paddingRight - textWidth) / 2F + builder.paddingLeft,
                (intrinsicHeight.toFloat() - builder.paddingTop - builder.paddingBottom - textHeight) / 2F +
                        abs(textPaint.fontMetrics.ascent) + builder.paddingTop,
                textPaint
            )
        }
    }

    /**
     * A positive explicit width is used as given, even when narrower than the text; otherwise the
     * result is text width plus side padding, truncated to Int.
     */
    private fun drawableWidth(): Int = if (builder.width > 0) {
        builder.width
    } else {
        (textWidth + builder.paddingLeft + builder.paddingRight).toInt()
    }

    private fun drawableHeight(): Int {
        val contentHeight = if (builder.content.isNullOrEmpty()) {
            0F
        } else {
            textHeight
        }.roundToInt()

        // A positive explicit height is raised to at least the text height but ignores vertical
        // padding; otherwise the result is text height plus both paddings.
        return if (builder.height > 0) {
            max(builder.height, contentHeight)
        } else {
            contentHeight + builder.paddingTop + builder.paddingBottom
        }
    }

    override fun getIntrinsicWidth(): Int {
        val width = drawableWidth()
        // Only buildCircle sets circle, which makes both sides the larger one, so 60 by 20 becomes
        // 60 by 60.
        return if (circle && sp is OvalShape) {
            max(width, drawableHeight())
        } else {
            width
        }
    }

    override fun getIntrinsicHeight(): Int {
        val height = drawableHeight()
        return if (circle && sp is OvalShape) {
            max(drawableWidth(), height)
        } else {
            height
        }
    }

    fun getContent(): String? {
        return builder.content
    }

    /**
     * A width or height of zero or below, including the default -1, means that side is sized from
     * content and padding.
     */
    class Builder(
        val width: Int = -1,
        val height: Int = -1
    ) {
        var content: String? = null
        var bold = false
        var textSize = 14
        var textColor = Color.WHITE
        var borderWidth = 0
        var borderColor = Color.WHITE
        var backgroundColor = 0
        var paddingLeft = 0
        var paddingRight = 0
        var paddingTop = 0
        var paddingBottom = 0

        fun build(): TextDrawable {
            return TextDrawable(this, RectShape())
        }

        fun buildRoundRect(radius: Float): TextDrawable {
            val shape = RoundRectShape(
                floatArrayOf(
                    radius, radius, radius, radius,
                    radius, radius, radius, radius
                ), null, null
            )
            return TextDrawable(this, shape, radius)
        }

        fun buildOval(): TextDrawable {
            return TextDrawable(this, OvalShape())
        }

        fun buildCircle(): TextDrawable {
            return TextDrawable(this, OvalShape(), 0F, true)
        }
    }
}
