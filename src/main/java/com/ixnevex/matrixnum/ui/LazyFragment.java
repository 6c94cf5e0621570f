/*
 * Holds back a subclass's first data load until two things are true: the activity is created and
 * setUserVisibleHint has reported the page visible. Whichever happens second triggers
 * loadLazyData. Activity creation also initialises the module and registers a login listener that
 * updates Track. That listener is removed in onDestroyView.
 */
package com.ixnevex.matrixnum.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ixnevex.fc.android.sdk.core.base.BaseFragment;
import com.ixnevex.fc.android.sdk.core.user.OnLoginListener;
import com.ixnevex.fc.android.sdk.core.user.UserManager;
import com.ixnevex.matrixnum.utils.MatrixnumUtis;
import com.ixnevex.matrixnum.utils.Track;

public abstract class LazyFragment extends BaseFragment {

    protected boolean isUIVisible;
    private boolean isActivityCreated;

    /**
     * Kept in a field so that the same instance can be removed in onDestroyView.
     */
    private OnLoginListener onLoginListener = user -> Track.setUser(getContext());

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isActivityCreated = true;
        MatrixnumUtis.initModule(getContext());
        lazyInit();
        // Registered again on every activity creation and removed only in onDestroyView.
        UserManager.getInstance().addOnLoginListener(onLoginListener);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isUIVisible = true;
            lazyInit();
        } else {
            isUIVisible = false;
        }
    }

    // loads once both the activity is created and the page is visible
    private void lazyInit() {
        if (isActivityCreated && isUIVisible) {
            loadLazyData();
            // Both flags are cleared after the load. A later visible hint alone will not reload
            // until onActivityCreated sets the flag again.
            isActivityCreated = false;
            isUIVisible = false;
        }
    }

    protected abstract void loadLazyData();

    @Override
    public void onDestroyView() {
        UserManager.getInstance().removeOnLoginListener(onLoginListener);
        super.onDestroyView();
    }
}
