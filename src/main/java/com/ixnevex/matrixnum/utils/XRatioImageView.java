/*
 * Lets code fix an image view's aspect ratio after it is created, with the height derived from the
 * measured width.
 */
package com.ixnevex.matrixnum.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view whose height follows its width: height = width / ratio (0: its own measure).
 */
public class XRatioImageView extends AppCompatImageView {
    private float ratio;

    public XRatioImageView(Context context) {
        super(context);
    }

    public XRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        // requestLayout makes a view that is already laid out measure itself again with the new
        // ratio.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (ratio > 0) {
            int width = getMeasuredWidth();
            // The height ignores the parent's height spec: width 300 with ratio 1.5 gives 200, and
            // with ratio 1.6 the cast truncates 187.5 to 187.
            setMeasuredDimension(width, (int) (width / ratio));
        }
    }
}
