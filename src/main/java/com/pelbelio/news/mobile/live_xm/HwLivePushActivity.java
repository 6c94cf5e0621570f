package com.pelbelio.news.mobile.live_xm;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TextView;

import com.ixnevex.fc.android.sdk.core.base.BaseActivity;

/**
 * The push screen of a live ("stream_publish_url", "live_id", "end_time"). Camera, microphone and
 * the streaming encoder are a device that is not rebuilt: the screen shows the stream address it
 * pushes to and the planned end, and closes.
 */
public class HwLivePushActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_xm_activity_push);
        ((TextView) findViewById(R.id.push_url)).setText(getIntent().getStringExtra("stream_publish_url"));
        long endTime = getIntent().getLongExtra("end_time", 0);
        ((TextView) findViewById(R.id.push_end_time)).setText(DateFormat.format("yyyy.MM.dd HH:mm", endTime));
        findViewById(R.id.push_close).setOnClickListener(v -> finish());
    }
}
