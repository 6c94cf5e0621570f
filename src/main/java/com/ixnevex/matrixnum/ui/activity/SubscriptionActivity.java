/*
 * Hosts one list fragment for the subscription or all-circles screens, configured by intent
 * extras. The title comes from the intent, and the type extra is forwarded to the fragment in a
 * Bundle. field_id is added when type is 3, and matrix_arr when type is 5 and the extra is
 * present. plateStyle picks the layout: 1, also the default, adds ConcerFragment, and any other
 * value adds GridConcerFragment.
 */
package com.ixnevex.matrixnum.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ixnevex.fc.android.sdk.core.base.BaseActivity;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.ui.ConcerFragment;
import com.ixnevex.matrixnum.ui.GridConcerFragment;
import com.ixnevex.matrixnum.utils.UITools;

/**
 *  @desc 我的订阅 & 全部圈子
 */
public class SubscriptionActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.matrix_activity_subscription);
        UITools.initSecondTitleBar(this, findViewById(R.id.title_container));
        ImageView ivBack = findViewById(R.id.iv_back);
        TextView text_title_subsc = findViewById(R.id.text_title_subsc);
        UITools.setImageColor(ivBack);
        UITools.setTitleColor(text_title_subsc);
        int type = getIntent().getIntExtra("type", 0);
        String title = getIntent().getStringExtra("title");
        int plateStyle = getIntent().getIntExtra("plateStyle", 1);


        text_title_subsc.setText(title);
        ivBack.setOnClickListener(view -> finish());

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        // Every fragment gets type, defaulting to 0. The extra keys below are added only for the
        // types that use them.
        bundle.putInt("type", type);
        if (type == 3) {
            bundle.putInt("field_id", getIntent().getIntExtra("field_id", 0));
        }

        if(type == 5 && getIntent().hasExtra("matrix_arr")){
            bundle.putParcelableArrayList("matrix_arr",getIntent().getParcelableArrayListExtra("matrix_arr"));
        }

        // Both branches share the same bundle and container; only the fragment class differs.
        if (plateStyle == 1) {
            Fragment fragment = new ConcerFragment();
            fragment.setArguments(bundle);
            transaction.add(R.id.frameLayout, fragment).commit();
        } else {
            Fragment fragment = new GridConcerFragment();
            fragment.setArguments(bundle);
            transaction.add(R.id.frameLayout, fragment).commit();
        }

    }
}
