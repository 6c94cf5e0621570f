/*
 * Success screen shown after a media certification request. Both the back-home button and the
 * system back key set RESULT_OK before closing, so the caller sees the same result either way.
 * Only the button also posts the string event "uploadMenu" on the default EventBus.
 */
package com.ixnevex.matrixnum.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevex.fc.android.sdk.core.base.BaseActivity;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.utils.UITools;

import org.greenrobot.eventbus.EventBus;

public class MediaAssetSuccActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.media_asset_succ_activity);

        UITools.initSecondTitleBar(this, findViewById(R.id.frame_head_asset_succ));
        ImageView imageBck = findViewById(R.id.image_media_back);
        TextView tvTitle = findViewById(R.id.image_media_title);
        UITools.setImageColor(imageBck);
        UITools.setTitleColor(tvTitle);

        tvTitle.setText(getResources().getString(R.string.matrix_like_media_certifi_success));
        View btnBackHome = findViewById(R.id.btn_back_home);
        btnBackHome.setOnClickListener(v -> {
            setResult(RESULT_OK);
            // Subscribers for String events on the default bus receive this plain string, not a
            // typed event object.
            EventBus.getDefault().post("uploadMenu");
            finish();
        });
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        super.onBackPressed();
    }
}
