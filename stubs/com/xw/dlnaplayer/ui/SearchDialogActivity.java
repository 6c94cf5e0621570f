// Plain stand-in for the private casting (DLNA) module's device search screen (casting is not rebuilt):
// a dialog that tells the video it was given to cast and that no device was found; a tap closes it.
package com.xw.dlnaplayer.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class SearchDialogActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setText("未找到投屏设备\n" + getIntent().getStringExtra("video_url"));
        text.setOnClickListener(v -> finish());
        setContentView(text);
    }
}
