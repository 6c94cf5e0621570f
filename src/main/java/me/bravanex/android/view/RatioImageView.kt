/*
 * Image view whose height follows its width through a width-to-height ratio read from XML
 * attributes; a ratio of zero or less keeps normal measuring.
 */
package me.bravanex.android.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import me.bravanex.android.R

class RatioImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    private var ratio = 0f

    init {
        initViews(context, attrs)
    }

    private fun initViews(context: Context, attrs: AttributeSet?) {
        context.obtainStyledAttributes(attrs, R.styleable.RatioImageView).apply {
            ratio = getFloat(R.styleable.RatioImageView_riv_wh_ratio, 0f)
            // Recycled once the ratio is read; the TypedArray must not be used after this.
            recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (ratio > 0f) {
            // Sets the width from the parent's spec first so measuredWidth can be read below; an
            // UNSPECIFIED width gives 0 and so a height of 0.
            setMeasuredDimension(
                getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec)
            )
            // Width 300 and ratio 1.5 give an exact height of 200.
            super.onMeasure(
                MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((measuredWidth / ratio).toInt(), MeasureSpec.EXACTLY)
            )
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
