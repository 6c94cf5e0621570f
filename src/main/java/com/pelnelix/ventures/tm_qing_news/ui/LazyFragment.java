package com.pelnelix.ventures.tm_qing_news.ui;

import android.os.Bundle;
import android.view.View;

import com.ixnevex.fc.android.sdk.core.base.BaseFragment;

/**
 * A channel page that loads its data the first time it shows (is resumed) after its view was made.
 */
public abstract class LazyFragment extends BaseFragment {

    private boolean loaded;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loaded = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!loaded) {
            loaded = true;
            loadLazyData();
        }
    }

    protected abstract void loadLazyData();
}
