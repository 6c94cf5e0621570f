/*
 * An ImageView that clips its drawing to a rounded rectangle of 6 dp radius over its whole bounds,
 * rebuilding the path on each draw so that size changes are followed.
 */
package com.ixnevex.matrixnum.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view with rounded corners.
 */
public class RoundAngleImageView extends AppCompatImageView {
    private final Path path = new Path();

    public RoundAngleImageView(Context context) {
        super(context);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = UITools.dip2px(getContext(), 6);
        path.reset();
        path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        // The clip has to be set before super.onDraw, so the image itself is drawn inside the
        // rounded path.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
