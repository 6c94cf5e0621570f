/*
 * Draws a slider with a set number of evenly spaced ticks, text labels above them, and a draggable
 * thumb bitmap, and reports the tick nearest the finger. onDraw lays out the ticks and, on the
 * first draw after the count changes, stores their x positions in pointList. Touch handling moves
 * the thumb and uses updateIndex to snap it to the closest stored tick, which also notifies the
 * listener. setPointLocation waits on a semaphore that each draw releases, so it only reads
 * positions after a draw has filled the list.
 */
package com.ixnevex.fc.android.sdk.core;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Semaphore;

public class BeautySeekBarView extends View {


    private Paint pointPaint;  //点画笔


    private Paint linePaint; //线画笔

    private Paint textPaint;//文字画笔

    //点的集合(里面装的是x坐标)
    private ArrayList<Float> pointList;
    //点的集合 hashmap
    private HashMap<Float, Float> mHashMap;


    /**
     * The x of the tick most recently matched by updateIndex.
     */
    private float mListX;

    private int pointColor;//点颜色值

    private int lineColor;//线颜色值

    private int smallPic;//图标

    private int viewPadding;


    private Bitmap mBitmap; //小图标

    /**
     * Starts with no permits; every onDraw adds one, which lets a waiting setPointLocation thread
     * continue.
     */
    private Semaphore sePoolTH = new Semaphore(0);

    /**
     * Zero-based position of the selected tick, updated only when updateIndex finds a match.
     */
    private int index = 1;//当前选中的点

    private int valueCountent; //分割线的个数

    /**
     * Only the first four ticks get a label; any ticks after those are drawn without text.
     */
    private String[] titles = {"小", "标准", "大", "超大"};

    /**
     * Time of ACTION_DOWN in milliseconds. It separates taps from drags and is reset to 0 on
     * ACTION_UP.
     */
    long startTime = 0;

    private int bitmapWidth, bitmapHeight;

    /**
     * Receives the zero-based tick index whenever updateIndex snaps to a tick, during drags as
     * well as on release.
     */
    public interface IndexListener {
        void getIndex(int index);
    }

    public void setIndexListener(IndexListener listener) {
        this.mListener = listener;
    }

    public IndexListener mListener = null;

    /**
     * 小图片滑动的X坐标
     */
    private float bitmapPointX;

    public BeautySeekBarView(Context context) {
        this(context, null);
    }

    public BeautySeekBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BeautySeekBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.BeautySeekBarView, defStyleAttr, 0);

        // When no XML attributes are given, the defaults are 5 ticks, white colours, the packaged
        // thumb icon and 16sp of padding converted to pixels.
        valueCountent = a.getInteger(R.styleable.BeautySeekBarView_valueCountent, 5);
        pointColor = a.getColor(R.styleable.BeautySeekBarView_pointColor, Color.WHITE);
        lineColor = a.getColor(R.styleable.BeautySeekBarView_lineColor, Color.WHITE);
        smallPic = a.getResourceId(R.styleable.BeautySeekBarView_smallPic, R.mipmap.ic_fc_share_seekbar_point);
        viewPadding = a.getDimensionPixelSize(R.styleable.BeautySeekBarView_padding, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));

        a.recycle();
        initData();
        initPaint();
    }


    public void initData() {

        // The same padding is used on all four sides. The track runs between the left and right
        // padding, so the first tick sits at paddingLeft.
        setPadding(viewPadding, viewPadding, viewPadding, viewPadding);
        bitmapPointX = getPaddingLeft();

        // The thumb is decoded once. Its size is cached so each draw can centre the bitmap on
        // bitmapPointX.
        mBitmap = BitmapFactory.decodeResource(getResources(), smallPic);
        bitmapWidth = mBitmap.getWidth();
        bitmapHeight = mBitmap.getHeight();

        pointList = new ArrayList<>();
        //存放点坐标
        mHashMap = new HashMap<>();
    }

    public void initPaint() {
        pointPaint = new Paint();
        pointPaint.setColor(pointColor);
        pointPaint.setStyle(Paint.Style.FILL);
        pointPaint.setStrokeWidth(5);
        pointPaint.setStrokeJoin(Paint.Join.ROUND);
        pointPaint.setStrokeCap(Paint.Cap.ROUND);
        pointPaint.setAntiAlias(true);

        linePaint = new Paint();
        linePaint.setColor(lineColor);
        linePaint.setStyle(Paint.Style.STROKE);
        // Track thickness is 20px; ticks use pointPaint with a 5px stroke.
        linePaint.setStrokeWidth(20);
        linePaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setStrokeWidth(3);
        textPaint.setTextSize(40);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Each tick spans radius pixels above and below the track, 30px in total.
        int radius = 15;
        int lineHeight = getHeight() / 2;//垂直居中
        int paddingLeft = getPaddingLeft();
        int lineLeft = 0 + paddingLeft;//线左
        int lineRight = getWidth() - getPaddingRight();//线右
        // Integer division sets the spacing. For example, a width of 1000 with 48px padding on
        // each side leaves 904; with 5 ticks that gives 904/4 = 226, so ticks fall at 48, 274,
        // 500, 726 and 952.
        int distance = (getWidth() - getPaddingLeft() - getPaddingRight()) / (valueCountent - 1);//线按段分割
        //绘制直线
        canvas.drawLine(lineLeft, lineHeight, lineRight, lineHeight, linePaint);

        for (int i = 0; i < valueCountent; i++) {

            float x = (float) (i * distance + getPaddingLeft());
            canvas.drawLine(x, lineHeight - radius, x,
                    lineHeight + radius, pointPaint);
            if (i < titles.length) {
                canvas.drawText(titles[i], x - 2,
                        lineHeight - 50, textPaint);
            }

            // Positions are added only while the list is shorter than the count, so the first draw
            // after a count change fixes the tick x values.
            if (pointList != null && pointList.size() < valueCountent) {
                pointList.add(x);
            }

        }
        // One permit is released per draw, so permits pile up across redraws and later
        // setPointLocation calls do not block.
        sePoolTH.release();
        // Offsetting by half the bitmap's size centres the thumb on bitmapPointX and on the track.
        canvas.drawBitmap(mBitmap, bitmapPointX - bitmapWidth / 2, lineHeight - bitmapHeight / 2, null);


    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:

                float moveX = event.getX();
                // During the first 100ms after touch-down, movement is ignored, so a quick tap
                // does not drag the thumb.
                if (System.currentTimeMillis() - startTime > 100) {
                    bitmapPointX = moveX;
                    updateIndex(moveX);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
            case MotionEvent.ACTION_UP:
                float x = event.getX();
                bitmapPointX = x;
                // A press held longer than 200ms animates to the nearest tick. A shorter tap jumps
                // straight to the tick that updateIndex returns.
                if (System.currentTimeMillis() - startTime > 200) {//检索靠近坐标
                    updateBitmapUI(x);
                } else {
                    bitmapPointX = updateIndex(x);
                    invalidate();
                }
                startTime = 0;
                break;
        }
        // Returning true consumes every event, including ACTION_DOWN, so this view keeps receiving
        // the rest of the gesture.
        return true;
    }


    /**
     * Finds the stored tick closest to moveX. Each distance is recorded in mHashMap as a key
     * pointing to its tick x, and the smallest distance is then looked up in the map to get that x
     * back. For example, with ticks at 48, 274 and 500, a touch at 300 gives distances of 252, 26
     * and 200, so the result is 274 and the index is 1. It returns -1 when the lookup fails.
     */
    public float updateIndex(float moveX) {
        float minValues = 100000;
        float main = 0;
        for (float v : pointList) {
            float value = Math.abs(moveX - v);
            //把小标，情况下坐标,存hashmap
            mHashMap.put(value, v);
            //每次循环取上一次和这次最小的那个
            minValues = main = Math.min(minValues, value);
        }

        if (mHashMap.containsKey(main)) {
            mListX = mHashMap.get(main);
            //获取最小的x坐标
            if (pointList.contains(mListX)) {
                //x坐标 装在pointlist
                index = pointList.indexOf(mListX);
                if (mListener != null) {
                    mListener.getIndex(index);
                }
                return mListX;
            } else {
                Log.e("BeautySeekBarView", "updateBitmapUI--->pointList.contains(mListX) is null");
            }
        } else {
            Log.e("BeautySeekBarView", "updateBitmapUI--->mHashMap.containsKey(minValue) is null");
        }
        return -1;
    }


    /**
     * Snaps to the nearest tick first, then animates the thumb from the finger's x to that tick
     * over 50ms, redrawing on every frame.
     */
    private void updateBitmapUI(float bitmapX) {
        //考虑到小图标抖动，这一步对坐标进行精细匹配
        float x = mListX = updateIndex(bitmapX);
        //增加了动态效果
        ValueAnimator animator = ValueAnimator.ofFloat(bitmapX, x);
        animator.setDuration(50);
        animator.addUpdateListener(valueAnimator -> {
            bitmapPointX = (float) valueAnimator.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }


    /**
     * 外部调用这个，画线的个数数
     *
     * @param cntStr
     */
    public void pointValueCountent(int cntStr) {
        // Counts below 2 are raised to 2. Clearing pointList makes the next draw record the new
        // tick positions.
        if (cntStr < 2) {
            valueCountent = 2;
        } else {
            valueCountent = cntStr;
        }

        pointList.clear();
        invalidate();
    }


    public void setPointLocation(int location) {
        // Runs on a worker thread so the wait on the semaphore does not block the UI thread;
        // postInvalidate is used because invalidate must be called from the UI thread.
        new Thread(() -> {
            try {
                sePoolTH.acquire();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // location is one-based, so 1 selects the first tick. Zero or negative values, or an
            // empty list, leave the thumb where it is. Only the thumb position changes here; index
            // is not updated and the listener is not called.
            if (location > 0 && pointList != null && !pointList.isEmpty()) {
                //根据index，获取坐标。赋值
                bitmapPointX = pointList.get(location - 1);
                //强制更新时使用该方法
                postInvalidate();
            }
        }).start();
    }
}
