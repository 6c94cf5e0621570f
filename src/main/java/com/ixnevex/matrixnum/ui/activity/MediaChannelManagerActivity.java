package com.ixnevex.matrixnum.ui.activity;

import android.os.Bundle;

import com.ixnevex.matrixnum.ui.MediaChannelFragment;

/**
 * The area/field channel of accounts as a screen: CommonActivity hosting MediaChannelFragment.
 */
public class MediaChannelManagerActivity extends CommonActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("Android_url", MediaChannelFragment.class.getName());
        super.onCreate(savedInstanceState);
    }
}
