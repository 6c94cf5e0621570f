/*
 * Draws a label as small 10dp text inside a rounded, colored box that replaces the span's normal
 * text. getSize picks a sample string according to what the label contains and passes it to
 * getTopWidth. That method measures once, storing the width, the gaps between the font metrics and
 * the glyph bounds, and the small text's height and descent. draw reads those stored values, so it
 * relies on getSize having run first.
 */
package com.pelnelix.ventures.tm_qing_news.widget.label;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;

public class TopSpan extends ReplacementSpan {

    private Context context;
    private Paint.FontMetricsInt mFontMetricsInt = new Paint.FontMetricsInt();

    /**
     * Horizontal padding in pixels on each side of the text inside the box.
     */
    private int mPaddingH = 10;
    private int textColor;
    private int bgColor;

    private float mOffsetBottom;
    private float mOffsetTop;

    private int mTopWidth;
    private float textSmallHeight;
    private float descent;
    private Rect mRect = new Rect();

    public TopSpan(Context context, int bgColor, int textColor) {
        this.bgColor = bgColor;
        this.textColor = textColor;
        this.context = context;
    }


    private int getTopWidth(Paint paint, String text) {
        // The result is cached, so the sample text from the first call fixes the width for every
        // later getSize call on this span.
        if (mTopWidth == 0) {
            paint.getTextBounds(text, 0, text.length(), mRect);
            // Paint.FontMetricsInt 使用父类Paint对象获取
            paint.getFontMetricsInt(mFontMetricsInt);
            // 偏移位置
            mOffsetTop = mFontMetricsInt.top - mRect.top;
            // These offsets are the gaps between the line's font top/bottom and the glyph bounds
            // of the full-size text; draw uses them to shrink the box toward the actual glyphs.
            mOffsetBottom = mFontMetricsInt.bottom - mRect.bottom;

            // 记录现在的textSize
            float textSizeCopy = paint.getTextSize();
            // 修改后的文字大小测量高度
            paint.setTextSize(CommonUtils.dip2px(context, 10));
            mTopWidth = (int) paint.measureText(text);
            // 附加上这一步才可以获取到文字的高度，不然获取到的是父类的高度
            paint.getFontMetricsInt(mFontMetricsInt);
            // Measured after switching to the 10dp size, so the height and descent describe the
            // small text rather than the line's own text.
            textSmallHeight = (int) (mFontMetricsInt.descent - mFontMetricsInt.ascent);
            descent = mFontMetricsInt.descent;
            // 恢复原始文字大小
            paint.setTextSize(textSizeCopy);
        }
        return mTopWidth;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        String label = text.toString();

        // Because && binds tighter than ||, this branch matches a label without the move-top
        // string that contains the today string. It also matches any label containing the tomorrow
        // string, or one containing the after-tomorrow string plus ":" with more than 7
        // characters.
        if (!label.contains(context.getResources().getString(R.string.tm_qing_news_move_top)) && label.contains(context.getResources().getString(R.string.tm_qing_news_today)) ||
                label.contains(context.getResources().getString(R.string.tm_qing_news_tomorrow)) || label.contains(context.getResources().getString(R.string.tm_qing_news_after_tomorrow)) && label.contains(":") && label.length() > 7) {
            // The width is 30 plus the measured sample plus 10. draw's box spans only the text
            // plus 20, so 20 pixels of space remain after the box.
            return mPaddingH * 3 + getTopWidth(paint, context.getResources().getString(R.string.tm_qing_news_today) + "18:50") + 10;
        } else if (!label.contains(context.getResources().getString(R.string.tm_qing_news_move_top)) && label.contains(context.getResources().getString(R.string.tm_qing_news_live_state_now))) {
            return mPaddingH * 3 + getTopWidth(paint, "·" + context.getResources().getString(R.string.tm_qing_news_live_state_now));
        } else if (!label.contains(context.getResources().getString(R.string.tm_qing_news_move_top)) && text.length() > 15 && label.contains("-") && label.contains(":")) {
            return mPaddingH * 3 + getTopWidth(paint, "2020-09-15 09:52:12");
        } else if (!label.contains(context.getResources().getString(R.string.tm_qing_news_move_top)) && label.contains(context.getResources().getString(R.string.tm_qing_news_live_state_after))) {
            return mPaddingH * 3 + getTopWidth(paint, context.getResources().getString(R.string.tm_qing_news_live_state_after));
        } else {
            // The fallback returns 20 plus the measured text plus 10, leaving 10 pixels after the
            // box.
            return mPaddingH * 2 + getTopWidth(paint, context.getResources().getString(R.string.tm_qing_news_move_top)) + 10;
        }
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        canvas.save();
        int colorOrigin = paint.getColor();
        paint.setColor(bgColor);
        // 背景框矩形
        canvas.drawRoundRect(
                new RectF(x, top - mOffsetTop, x + mTopWidth + mPaddingH * 2, bottom - mOffsetBottom),
                CommonUtils.dip2px(context, 2),
                CommonUtils.dip2px(context, 2),
                paint
        );

        // Switches the paint to the same 10dp size that was used for measuring, so the text fits
        // the computed width.
        paint.setTextSize(CommonUtils.dip2px(context, 10));

        paint.setColor(textColor);

        // 在背景框中间文字，排除descent，绘制时还要排除掉一部分偏移位置
        canvas.drawText(text, start, end, x + mPaddingH, (bottom - mOffsetBottom - (((bottom - mOffsetBottom) - top + mOffsetTop - textSmallHeight) / 2f + descent)), paint);
        // Only the paint's color is restored here; canvas.restore undoes canvas transforms, not
        // paint changes.
        paint.setColor(colorOrigin);
        canvas.restore();

    }
}
