package com.pelnelix.ventures.tm_qing_news.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * "More" of a plate: its whole list under its title (extras title, plate_id).
 */
public class TMNewsListMoreActivity extends TMNewsNavigateActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("class_name", TMNewsNoLazyPageFragment.class.getName());
        Bundle arguments = new Bundle();
        arguments.putInt("plate_id", getIntent().getIntExtra("plate_id", 0));
        getIntent().putExtra("arguments", arguments);
        super.onCreate(savedInstanceState);
    }
}
