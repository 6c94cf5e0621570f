package com.bravanex.android.banner;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * A looping banner: a ViewPager that shows an Adapter's items. When cyclic, the page after the last
 * item is the first again (and the one before the first the last); after autoPay it turns to the
 * next page every auto interval, and waits while the user holds it. Page change listeners are given
 * the item's position.
 */
public class Banner extends ViewPager {

    private boolean cyclic;
    private long autoInterval = 3000L;
    private boolean autoPlay;
    private final Map<OnPageChangeListener, OnPageChangeListener> pageListeners = new HashMap<>();

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            Adapter<?> adapter = (Adapter<?>) getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                int next = getCurrentItem() + 1;
                if (next >= adapter.getCount() && adapter.loops()) {
                    // At the end of the rounds a cyclic banner goes back, unseen, to the same item of
                    // the first round and turns on from there.
                    next = adapter.itemPosition(getCurrentItem());
                    setCurrentItem(next++, false);
                } else if (next >= adapter.getCount()) {
                    next = 0;
                }
                setCurrentItem(next, true);
            }
            postDelayed(this, autoInterval);
        }
    };

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            showFirstItem();
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCyclicEnable(boolean cyclic) {
        this.cyclic = cyclic;
        if (getAdapter() != null) {
            ((Adapter<?>) getAdapter()).cyclic = cyclic;
            getAdapter().notifyDataSetChanged();
        }
    }

    public void setAutoInterval(long autoInterval) {
        this.autoInterval = autoInterval;
    }

    /** Makes the pager's page turns take factor times as long. */
    public void setScrollDurationFactor(double factor) {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(this, new Scroller(getContext(), t -> {
                t -= 1.0f;
                return t * t * t * t * t + 1.0f;
            }) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int duration) {
                    super.startScroll(startX, startY, dx, dy, (int) (duration * factor));
                }
            });
        } catch (ReflectiveOperationException e) {
            // The pager keeps its own speed.
        }
    }

    public void setAdapter(Adapter<?> adapter) {
        if (getAdapter() != null) getAdapter().unregisterDataSetObserver(dataObserver);
        adapter.cyclic = cyclic;
        adapter.registerDataSetObserver(dataObserver);
        super.setAdapter(adapter);
        showFirstItem();
    }

    /** Starts turning the pages by themselves, one every auto interval. */
    public void autoPay() {
        autoPlay = true;
        removeCallbacks(turn);
        postDelayed(turn, autoInterval);
    }

    private void showFirstItem() {
        Adapter<?> adapter = (Adapter<?>) getAdapter();
        // A cyclic banner starts in the middle round, so that it can be turned either way.
        setCurrentItem(adapter.loops() ? adapter.getItems().size() * (Adapter.ROUNDS / 2) : 0, false);
    }

    @Override
    public void addOnPageChangeListener(OnPageChangeListener listener) {
        OnPageChangeListener wrapper = new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                listener.onPageScrolled(itemPosition(position), positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                listener.onPageSelected(itemPosition(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                listener.onPageScrollStateChanged(state);
            }
        };
        pageListeners.put(listener, wrapper);
        super.addOnPageChangeListener(wrapper);
    }

    @Override
    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        OnPageChangeListener wrapper = pageListeners.remove(listener);
        super.removeOnPageChangeListener(wrapper != null ? wrapper : listener);
    }

    @Override
    public void clearOnPageChangeListeners() {
        pageListeners.clear();
        super.clearOnPageChangeListeners();
    }

    private int itemPosition(int position) {
        return getAdapter() == null ? position : ((Adapter<?>) getAdapter()).itemPosition(position);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(turn);
        } else if (autoPlay && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            removeCallbacks(turn);
            postDelayed(turn, autoInterval);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoPlay) {
            removeCallbacks(turn);
            postDelayed(turn, autoInterval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }
}
