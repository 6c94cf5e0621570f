/*
 * Shows the second-level comment screen by setting its layout, with no logic of its own beyond
 * that.
 */
package com.ixnevex.matrixnum.ui.activity;

import android.os.Bundle;

import com.ixnevex.fc.android.sdk.core.base.BaseActivity;
import com.ixnevex.matrixnum.R;

public class SecondCommentActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_comment);
    }
}
