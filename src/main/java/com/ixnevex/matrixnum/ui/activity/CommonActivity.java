/*
 * Hosts one fragment whose class name arrives in the "Android_url" extra and hands the
 * "json_parameter" extra to it as an argument. The shared title bar shows only a back button. If
 * no class name is given, the activity closes at once. If creating or adding the fragment throws,
 * it shows a toast and closes.
 */
package com.ixnevex.matrixnum.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.ixnevex.fc.android.sdk.core.base.BaseActivity;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.utils.UITools;

public class CommonActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        UITools.initSecondTitleBar(this, findViewById(R.id.circle_topic_head));

        ImageView backImg = findViewById(R.id.image_media_back);
        TextView titltTxt = findViewById(R.id.image_media_title);
        UITools.setImageColor(backImg);
        titltTxt.setVisibility(View.GONE);

        backImg.setOnClickListener(view -> {
            finish();
        });
        String fragmentPath = getIntent().getStringExtra("Android_url");
        String json = getIntent().getStringExtra("json_parameter");

        // TextUtils.isEmpty treats both a missing extra (null) and an empty string as no class
        // name.
        if (!TextUtils.isEmpty(fragmentPath)) {
            try {

                // Fragment.instantiate loads the class by name through reflection and throws if it
                // cannot be found or built. The catch below turns that into a toast and finish.
                Fragment mFragment = Fragment.instantiate(this, fragmentPath);
                Bundle mBuntle = new Bundle();
                // json is null when the extra is absent, and it is passed on as it is.
                mBuntle.putString("json_parameter", json);
                mFragment.setArguments(mBuntle);
                // commitAllowingStateLoss does not throw if the activity state has already been
                // saved, but the transaction can then be lost.
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.frame_container, mFragment)
                        .commitAllowingStateLoss();

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, getResources().getString(R.string.matrix_like_turn_faild), Toast.LENGTH_SHORT).show();
                finish();
            }

        } else {
            finish();
        }
    }
}
