/*
 * Shows a community post's detail inside a FrameLayout built in code. The container id is saved
 * and restored, so the fragment that the manager restores finds its container again.
 */
package com.ixnevex.matrixnum.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.ixnevex.fc.android.sdk.core.base.BaseActivity;
import com.ixnevex.matrixnum.ui.MicDetailsFragment;

/**
 * A community post's detail page (extra mic_id): hosts MicDetailsFragment.
 */
public class MicroDetailsActivity extends BaseActivity {
    private static final String KEY_CONTAINER_ID = "container_id";
    private int mContainerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // A saved id is reused after recreation, because the restored fragment is attached to the
        // container id it had before.
        mContainerId = savedInstanceState != null
                ? savedInstanceState.getInt(KEY_CONTAINER_ID, View.NO_ID) : View.NO_ID;
        if (mContainerId == View.NO_ID) {
            mContainerId = View.generateViewId();
        }
        container.setId(mContainerId);
        setContentView(container);
        // The fragment is added only on first creation; after recreation the fragment manager
        // restores it. A missing mic_id is passed as 0.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(container.getId(), MicDetailsFragment.newInstance(getIntent().getLongExtra("mic_id", 0)))
                    .commit();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_CONTAINER_ID, mContainerId);
    }
}
