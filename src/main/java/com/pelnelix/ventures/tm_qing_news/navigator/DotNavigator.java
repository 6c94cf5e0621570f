/*
 * Draws one dot per pager page in a single view and moves the highlight when a page is selected.
 * The setters only store values and do not redraw; the next draw, such as the one
 * notifyDataSetChanged asks for, picks them up. The row is placed from its total width, so the
 * selected bar's extra length pushes the following dots right instead of overlapping them. Scroll
 * callbacks do nothing, so the highlight jumps on selection rather than following the swipe.
 */
package com.pelnelix.ventures.tm_qing_news.navigator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

/**
 * The dots under a banner: one a page, the selected one in the circle colour (a rounded bar when
 * asked), the others light grey (they lie on the page's white); on the left, centre or right.
 */
public class DotNavigator extends View implements IPagerNavigator {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private int circleCount;
    private int circleColor = Color.WHITE;
    private int circleSpacing;
    private int dotGravity = Gravity.CENTER;
    private boolean selectRoundRect;
    private int selected;

    public DotNavigator(Context context) {
        super(context);
        // Three density-independent pixels; at density 2 the radius is 6px and the default spacing
        // 18px between dot starts.
        radius = 3 * context.getResources().getDisplayMetrics().density;
        circleSpacing = (int) (radius * 3);
    }

    public void setDotGravity(int gravity) {
        dotGravity = gravity;
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }

    public void setCircleSpacing(int spacing) {
        circleSpacing = spacing;
    }

    public void setSelectRoundRect(boolean roundRect) {
        selectRoundRect = roundRect;
    }

    public void setCircleCount(int count) {
        circleCount = count;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is four radii, a dot's diameter plus a radius of room above and below.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), (int) (radius * 4));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (circleCount == 0) return;
        // A rounded bar is twice a dot's width, 4r instead of 2r.
        float selectedWidth = selectRoundRect ? radius * 4 : radius * 2;
        // Three dots, radius 6, spacing 18, no bar: total = 2 × 18 + 12 = 48, so centred drawing
        // starts at (width − 48) / 2.
        float total = (circleCount - 1) * circleSpacing + selectedWidth;
        float x;
        if (dotGravity == Gravity.LEFT) {
            // Left and right placements keep a diameter of margin inside the padding.
            x = getPaddingLeft() + radius * 2;
        } else if (dotGravity == Gravity.RIGHT) {
            x = getWidth() - getPaddingRight() - total - radius * 2;
        } else {
            x = (getWidth() - total) / 2f;
        }
        float y = getHeight() / 2f;
        for (int i = 0; i < circleCount; i++) {
            boolean current = i == selected;
            paint.setColor(current ? circleColor : Color.LTGRAY);
            if (current && selectRoundRect) {
                canvas.drawRoundRect(x, y - radius, x + selectedWidth, y + radius, radius, radius, paint);
                // The bar is 2r longer than a dot, so the next dots shift by that amount; total
                // already counts it.
                x += selectedWidth - radius * 2;
            } else {
                canvas.drawCircle(x + radius, y, radius, paint);
            }
            x += circleSpacing;
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The modulo lets looping pagers with more positions map back onto the dots: position 7
        // with 3 dots selects dot 1.
        selected = circleCount == 0 ? 0 : position % circleCount;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onAttachToMagicIndicator() {
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    @Override
    public void notifyDataSetChanged() {
        // Both are needed: a new count can change nothing in the measured size but always changes
        // what is drawn.
        requestLayout();
        invalidate();
    }
}
