package com.pelbelio.news.mobile.live_xm;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ixnevex.fc.android.sdk.core.base.BaseFragment;

/**
 * A page that loads its data once its view exists and it is visible (a pager makes its hidden
 * pages invisible through setUserVisibleHint).
 */
public abstract class LazyFragment extends BaseFragment {

    private boolean isViewReady;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewReady = true;
        lazyInit();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        lazyInit();
    }

    private void lazyInit() {
        if (isViewReady && getUserVisibleHint()) {
            isViewReady = false;
            loadLazyData();
        }
    }

    protected abstract void loadLazyData();

    @Override
    public void onDestroyView() {
        isViewReady = false;
        super.onDestroyView();
    }
}
