// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh:SmartRefreshLayout is not served; 2.x is,
// under other packages). A vertical container around its content child with a header above it and a
// footer below it: a pull down past the header's height (when the content is at its top) or
// autoRefresh() (after the library's pull-down animation time, during which another autoRefresh is
// dropped) starts a refresh, a pull up at the content's end, or a scroll that reaches the end when
// auto load-more is on, starts a load-more; the listeners are called and the finish calls end the state.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.core.view.ScrollingView;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {
    public static final int STATE_NONE = 0;
    public static final int STATE_PULL = 1;
    public static final int STATE_RELEASE = 2;
    public static final int STATE_REFRESHING = 3;
    public static final int STATE_LOADING = 4;
    public static final int STATE_NO_MORE = 5;
    /** the library's rebound duration: autoRefresh's pull-down animation runs this long before the refresh */
    private static final long REBOUND_DURATION = 300;
    /** counts the animation's time on the real clock, then hands the refresh to the main thread */
    private static final ScheduledExecutorService ANIMATION = Executors.newSingleThreadScheduledExecutor(task -> {
        Thread thread = new Thread(task, "SmartRefreshLayout");
        thread.setDaemon(true);
        return thread;
    });

    private RefreshHeader header;
    private RefreshFooter footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean autoLoadMore = true;
    private boolean disableContentWhenRefresh;
    private boolean disableContentWhenLoading;
    private boolean scrollContentWhenLoaded;
    private int footerHeight;
    private int state = STATE_NONE;
    private boolean noMoreData;
    /** 1 while the content is pulled down, -1 while it is pulled up, else 0 */
    private int pull;
    private boolean armed;
    private float downY;
    private boolean atEnd;
    private final int touchSlop;
    private final ViewTreeObserver.OnScrollChangedListener scrollListener = this::onContentScrolled;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        footerHeight = dp(60);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (header == null) {
            setRefreshHeader(new ClassicsHeader(getContext()));
        }
        if (footer == null) {
            setRefreshFooter(new ClassicsFooter(getContext()));
        }
    }

    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader header) {
        if (this.header != null) {
            removeView((View) this.header);
        }
        this.header = header;
        addView((View) header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return fitContent();
    }

    @Override
    public RefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (this.footer != null) {
            removeView((View) this.footer);
        }
        this.footer = footer;
        addView((View) footer, new LayoutParams(LayoutParams.MATCH_PARENT, footerHeight));
        return fitContent();
    }

    /** the content takes the height that the header and footer leave */
    private RefreshLayout fitContent() {
        View content = content();
        if (content != null) {
            LayoutParams params = (LayoutParams) content.getLayoutParams();
            params.height = 0;
            params.weight = 1;
        }
        show();
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        autoLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setDisableContentWhenRefresh(boolean disable) {
        disableContentWhenRefresh = disable;
        return this;
    }

    @Override
    public RefreshLayout setDisableContentWhenLoading(boolean disable) {
        disableContentWhenLoading = disable;
        return this;
    }

    @Override
    public RefreshLayout setEnableScrollContentWhenLoaded(boolean enabled) {
        scrollContentWhenLoaded = enabled;
        return this;
    }

    @Override
    public RefreshLayout setFooterHeight(float dp) {
        footerHeight = dp(dp);
        if (footer != null) {
            ((View) footer).getLayoutParams().height = footerHeight;
            requestLayout();
        }
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (!enableRefresh || state != STATE_NONE) {
            return false;
        }
        // the header is pulled down first; the refresh starts when that animation has run
        state = STATE_PULL;
        Handler main = new Handler(Looper.getMainLooper());
        ANIMATION.schedule(() -> main.post(() -> {
            if (state == STATE_PULL) {
                begin(STATE_REFRESHING);
            }
        }), REBOUND_DURATION, TimeUnit.MILLISECONDS);
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        noMoreData = false;
        return finish(STATE_REFRESHING);
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        // The success flag is ignored here, and the refresh ends the same way either way; the
        // library's classic header shows a failed refresh when it is false.
        return finishRefresh();
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finish(STATE_LOADING);
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        postDelayed(this::finishLoadMore, delayed);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        // As in finishRefresh(boolean), success is ignored here; the library's classic footer
        // shows a failed load when it is false.
        return finishLoadMore();
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        noMoreData = true;
        return finishLoadMore();
    }

    /** enters a refresh or load-more; its listener is called from the message queue, as after an animation */
    private void begin(int newState) {
        state = newState;
        show();
        post(() -> {
            if (state != newState) {
                return;
            }
            if (newState == STATE_REFRESHING && refreshListener != null) {
                refreshListener.onRefresh(this);
            } else if (newState == STATE_LOADING && loadMoreListener != null) {
                loadMoreListener.onLoadMore(this);
            } else {
                finish(newState);
            }
        });
    }

    private RefreshLayout finish(int oldState) {
        if (state == oldState) {
            View scrollable = scrollable();
            if (oldState == STATE_LOADING && scrollContentWhenLoaded && scrollable != null && footer != null) {
                scrollable.scrollBy(0, ((View) footer).getHeight());
            }
            state = STATE_NONE;
            show();
        }
        return this;
    }

    private void show() {
        int headerState = state == STATE_REFRESHING ? STATE_REFRESHING
                : pull > 0 ? (armed ? STATE_RELEASE : STATE_PULL) : STATE_NONE;
        int footerState = state == STATE_LOADING ? STATE_LOADING
                : pull < 0 ? (noMoreData ? STATE_NO_MORE : armed ? STATE_RELEASE : STATE_PULL) : STATE_NONE;
        if (header != null) {
            header.onStateChanged(headerState);
            ((View) header).setVisibility(headerState == STATE_NONE ? GONE : VISIBLE);
        }
        if (footer != null) {
            footer.onStateChanged(footerState);
            ((View) footer).setVisibility(footerState == STATE_NONE ? GONE : VISIBLE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev) || state == STATE_REFRESHING && disableContentWhenRefresh
                || state == STATE_LOADING && disableContentWhenLoading;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        int action = ev.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && pull != 0) {
            int released = armed ? pull : 0;
            pull = 0;
            armed = false;
            if (released > 0) {
                begin(STATE_REFRESHING);
            } else if (released < 0 && !noMoreData) {
                begin(STATE_LOADING);
            } else {
                show();
            }
        }
        return true;
    }

    /** follows a gesture; true while it pulls the content down from its top or up from its end */
    private boolean track(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pull = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            View scrollable = scrollable();
            if (pull == 0 && state == STATE_NONE && scrollable != null) {
                if (dy > touchSlop && enableRefresh && !scrollable.canScrollVertically(-1)) {
                    pull = 1;
                } else if (dy < -touchSlop && enableLoadMore && !scrollable.canScrollVertically(1)) {
                    pull = -1;
                }
            }
            if (pull != 0) {
                // Only the header's or footer's text and visibility follow the drag here, while
                // the content stays in place; the library moves the content with the finger as it
                // is pulled.
                armed = dy * pull > dp(60);
                show();
            }
        }
        return pull != 0;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        super.onDetachedFromWindow();
    }

    /** auto load-more: once each time a scroll brings the content to its end */
    private void onContentScrolled() {
        View scrollable = scrollable();
        boolean end = scrollable != null && scrollable.canScrollVertically(-1) && !scrollable.canScrollVertically(1);
        if (end && !atEnd && autoLoadMore && enableLoadMore && !noMoreData && state == STATE_NONE) {
            begin(STATE_LOADING);
        }
        atEnd = end;
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    /** the view inside the content that scrolls, else the content itself */
    private View scrollable() {
        View content = content();
        View scrollable = findScrollable(content);
        return scrollable != null ? scrollable : content;
    }

    private static View findScrollable(View view) {
        if (view instanceof ScrollingView || view instanceof AbsListView || view instanceof ScrollView
                || view instanceof WebView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollable(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
