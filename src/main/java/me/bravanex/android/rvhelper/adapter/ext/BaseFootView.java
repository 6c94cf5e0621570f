package me.bravanex.android.rvhelper.adapter.ext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import me.bravanex.android.rvhelper.R;

/**
 * Root of a footer layout. It must hold three children with the ids rvhelper_foot_loading,
 * rvhelper_foot_no_more_data and rvhelper_foot_fail; exactly one of them is visible at a time.
 */
public class BaseFootView extends FrameLayout {

    protected View mLoadingView;
    protected View mNoMoreDataView;
    protected View mFailView;

    public BaseFootView(Context context) {
        super(context);
    }

    public BaseFootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mLoadingView = findViewById(R.id.rvhelper_foot_loading);
        mNoMoreDataView = findViewById(R.id.rvhelper_foot_no_more_data);
        mFailView = findViewById(R.id.rvhelper_foot_fail);
    }
}
