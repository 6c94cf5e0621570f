/*
 * Draws a badge as a plain dot, or as a number on a filled circle or pill, with an optional
 * stroked border. intrinsicWidth and intrinsicHeight are recomputed from the current text, paint
 * and padding on every read. Badge sets the bounds from those sizes, and draw shifts the canvas to
 * the bounds' top-left so onDraw can work in local coordinates. One Paint is switched between fill
 * and stroke settings during each draw. enableDot and enableBadgeText choose the mode.
 */
package me.bravanex.android.badge

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable
import kotlin.math.abs
import kotlin.math.roundToInt

class BadgeDrawable : Drawable() {
    var backgroundColor: Int = -0x10000
    var textColor: Int = Color.WHITE
        set(value) {
            textPaint.color = value
            field = value
        }

    var number: Int = 0
    var borderColor: Int = Color.WHITE
    var borderWidth: Int = 0

    /**
     * Numbers above this cap are shown as the cap followed by "+", for example 120 with a cap of
     * 99 gives "99+".
     */
    var maxNumber: Int = Int.MAX_VALUE

    var roundPaddingHorizontal: Int = 12
    var roundPaddingVertical: Int = 6
    var circlePadding: Int = 16
    var textSize: Int = 32
        set(value) {
            textPaint.textSize = value.toFloat()
            field = value
        }

    var textBold: Boolean = true
        set(value) {
            textPaint.isFakeBoldText = value
            field = value
        }

    /**
     * The initializers read the starting field values, because plain property defaults do not run
     * the custom setters above.
     */
    private val textPaint = Paint().apply {
        isAntiAlias = true
        textSize = this@BadgeDrawable.textSize.toFloat()
        color = this@BadgeDrawable.textColor
        isFakeBoldText = this@BadgeDrawable.textBold
    }
    private val paint = Paint().apply {
        isAntiAlias = true
    }

    private val tempRectF = RectF()

    /**
     * Kept apart from paint because assigning paint.color also replaces its alpha, so the fill and
     * border passes multiply this value back in.
     */
    private var drawableAlpha: Int = 255

    private var dotModel: Boolean = false
    var radius: Int = 10
        private set

    fun enableDot(radius: Int) {
        dotModel = true
        this.radius = radius
    }

    fun enableBadgeText() {
        dotModel = false
    }

    /**
     * Measured anew on each read; it is 0 in dot mode, where getText returns null.
     */
    private val textWidth: Int
        get() {
            val text = getText() ?: return 0
            return textPaint.measureText(text).roundToInt()
        }

    /**
     * Full line height of the font (descent minus ascent), truncated to Int; it does not depend on
     * the digits shown.
     */
    private val textHeight: Int
        get() = textPaint.fontMetrics.run { descent - ascent }.toInt()

    private fun getText(): String? {
        return if (dotModel) null else if (number > maxNumber) "$maxNumber+" else "$number"
    }

    /**
     * Example with a textHeight of 38: a narrow "7" gives a 54 by 54 circle; a wider "120" gives
     * textWidth + 24 wide and 50 high.
     */
    override fun getIntrinsicWidth(): Int = if (dotModel) {
        this.radius * 2
    } else if (textWidth <= textHeight) {
        textHeight + circlePadding
    } else {
        textWidth + roundPaddingHorizontal * 2
    }

    override fun getIntrinsicHeight(): Int = if (dotModel) {
        this.radius * 2
    } else if (textWidth <= textHeight) {
        textHeight + circlePadding
    } else {
        textHeight + roundPaddingVertical * 2
    }

    /**
     * Paint's alpha set here is overwritten on the next draw by initBgPaint and initBorderPaint,
     * which use drawableAlpha instead.
     */
    override fun setAlpha(alpha: Int) {
        textPaint.alpha = alpha
        paint.alpha = alpha
        drawableAlpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    override fun draw(canvas: Canvas) {
        val bounds = this.bounds
        // Saving and restoring keeps the translation from reaching whatever the canvas draws next.
        val saveCount = canvas.save()
        val dx = bounds.left
        val dy = bounds.top
        canvas.translate(dx.toFloat(), dy.toFloat())
        onDraw(canvas)
        canvas.restoreToCount(saveCount)
    }


    private fun onDraw(canvas: Canvas) {
        initBgPaint()

        var paddingV= 0
        val cx = intrinsicWidth / 2f
        val cy = intrinsicHeight / 2f
        if (dotModel) {
            canvas.drawCircle(cx, cy, radius.toFloat(), paint)
        } else if (intrinsicWidth > intrinsicHeight) {
            paddingV= roundPaddingVertical
            val cornerRadius = intrinsicHeight / 2f
            tempRectF.set(0f, 0f, bounds.width().toFloat(), bounds.height().toFloat())
            canvas.drawRoundRect(tempRectF, cornerRadius, cornerRadius, paint)
        } else {
            canvas.drawCircle(cx, cy, intrinsicHeight / 2f, paint)
        }

        // A borderWidth of 0 or 1 draws no border, because integer halving gives 0; the stroke is
        // centred on the fill outline, so half of it falls outside the shape.
        if (borderWidth / 2 > 0) {
            initBorderPaint()
            if (dotModel) {
                canvas.drawCircle(cx, cy, radius.toFloat(), paint)
            } else if (intrinsicWidth <= intrinsicHeight) {
                val cornerRadius = intrinsicHeight / 2f
                canvas.drawCircle(cx, cy, cornerRadius, paint)
            } else {
                val cornerRadius = intrinsicHeight / 2f
                tempRectF.set(0f, 0f, bounds.width().toFloat(), bounds.height().toFloat())
                canvas.drawRoundRect(tempRectF, cornerRadius, cornerRadius, paint)
            }
        }

        // The text is centred horizontally. Vertically, paddingV cancels out, so the baseline is
        // (height - textHeight) / 2 + |ascent|; for a pill with vertical padding 6, that gives 6 +
        // |ascent|.
        getText()?.let {
            canvas.drawText(
                it,
                (intrinsicWidth - textWidth) / 2f,
                ((intrinsicHeight - paddingV*2 - textHeight) / 2f) +
                        abs(textPaint.fontMetrics.ascent) + paddingV,
                textPaint
            )
        }

    }

    /**
     * Must run after the fill pass, because it turns the shared paint into a stroke.
     */
    private fun initBorderPaint() {
        paint.apply {
            isAntiAlias = true
            color = borderColor
            // Example: an opaque border colour with drawableAlpha 128 gives 255 * 128 / 255 = 128.
            alpha = Color.alpha(borderColor) * drawableAlpha / 255
            strokeWidth = borderWidth.toFloat()
            style = Paint.Style.STROKE
        }
    }

    /**
     * The style is reset to FILL on every draw, because the border pass of the previous draw
     * leaves the paint in STROKE mode.
     */
    private fun initBgPaint() {
        paint.apply {
            isAntiAlias = true
            color = backgroundColor
            alpha = Color.alpha(backgroundColor) * drawableAlpha / 255
            style = Paint.Style.FILL
            strokeWidth = 0f
        }
    }
}
