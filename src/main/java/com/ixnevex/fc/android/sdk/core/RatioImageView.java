/*
 * An ImageView whose height follows its width when a positive width-to-height ratio is set, either
 * from the fc_share_ratio attribute or through the setters. When the ratio is 0, measuring is left
 * to the default logic.
 */
package com.ixnevex.fc.android.sdk.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

public class RatioImageView extends AppCompatImageView {
    public RatioImageView(Context context) {
        super(context);
    }

    /**
     * 宽高比参数
     */
    private float ratio = 0.0f;

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs){
            TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.ShareRatioImageView);
            ratio = typedArray.getFloat(R.styleable.ShareRatioImageView_fc_share_ratio,0.0f);
            typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default size gives the width; the height is then forced to width / ratio. For
        // example, a width of 600 with a ratio of 1.5 measures 400 high.
        if(ratio>0.0f){
            //获取默认尺寸
            int defaultWidth = getDefaultSize(0,widthMeasureSpec);
            int defaultHeight = getDefaultSize(0, heightMeasureSpec);
            setMeasuredDimension(defaultWidth,defaultHeight);
            super.onMeasure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(),MeasureSpec.EXACTLY),MeasureSpec.makeMeasureSpec((int) (getMeasuredWidth() / ratio),MeasureSpec.EXACTLY));
        }else{
            super.onMeasure(widthMeasureSpec,heightMeasureSpec);
        }
    }

    /**
     * 设置宽高比
     *
     * @param ratio
     */
    public void setRatio(float ratio) {
        // Values that are zero, negative or unchanged are ignored. No layout is requested, so the
        // new ratio is only used at the next measure pass.
        if(this.ratio!=ratio && !(ratio<=0.0f)){
            this.ratio = ratio;
        }
    }

    /**
     * Layout params must already be set. The height is recomputed only for a fixed pixel width;
     * MATCH_PARENT and WRAP_CONTENT are negative, so they leave the height unchanged.
     */
    public void setRatioRequest(float ratio) {
        if(this.ratio!=ratio && !(ratio<=0.0f)){
            this.ratio = ratio;
            ViewGroup.LayoutParams layoutParams;
            layoutParams = getLayoutParams();
            int layoutWidth = layoutParams.width;
            layoutParams.width = layoutWidth;
            if(layoutWidth > 0){
                layoutParams.height = (int) (layoutWidth/ratio);
            }
            setLayoutParams(layoutParams);

        }
    }

}
