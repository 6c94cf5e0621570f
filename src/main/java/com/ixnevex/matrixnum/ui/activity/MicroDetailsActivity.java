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
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(container.getId(), MicDetailsFragment.newInstance(getIntent().getLongExtra("mic_id", 0)))
                    .commit();
        }
    }
}
