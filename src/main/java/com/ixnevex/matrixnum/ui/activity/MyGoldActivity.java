/*
 * Shows the coin count passed in by the caller and switches between two panels: a summary panel
 * (constranlayout1) and a withdraw panel (constranlayout2, shown together with btnWithdraw).
 * Tapping the withdraw text shows the withdraw panel. Both the header back arrow and the system
 * back key return from the withdraw panel to the summary panel, or close the screen when the
 * summary panel is already showing. The record text opens GoldRecordActivity and forwards the
 * matrix id this screen received.
 */
package com.ixnevex.matrixnum.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixnevex.fc.android.sdk.core.base.BaseActivity;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.utils.UITools;

/**
 * 我的金币
 */
public class MyGoldActivity extends BaseActivity {

    private ImageView imageBck;
    private TextView tvGlodNum, tvWithDraw, tvRecord, tvGlodSum, tvMode;
    private ConstraintLayout constranlayout1, constranlayout2;
    private Button btnWithdraw;
    /**
     * Both values come from the intent extras "matrix_id" and "coin_num" and are 0 when the extra
     * is absent; matrixId is only forwarded to the record screen.
     */
    private int matrixId,coinNum;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_gold);
        UITools.initSecondTitleBar(this, findViewById(R.id.mygold_head_layout));

        imageBck = findViewById(R.id.image_media_back);
        TextView tvTitle = findViewById(R.id.image_media_title);
        UITools.setImageColor(imageBck);
        UITools.setTitleColor(tvTitle);

        tvTitle.setText(getResources().getString(R.string.matrix_like_my_gold));

        // Must run before the coin count is shown and the listeners are attached, because both use
        // the views it looks up.
        findId();

        matrixId = getIntent().getIntExtra("matrix_id", 0);
        coinNum = getIntent().getIntExtra("coin_num", 0);
        // Appending "" turns the int into text; passing the int alone would call setText(int),
        // which treats the number as a string resource id.
        tvGlodNum.setText(coinNum + "");
        setListener();
    }

    private void setListener() {
        // Same panel logic as onBackPressed, so the arrow and the back key behave alike.
        imageBck.setOnClickListener(v -> {
            if (constranlayout2.getVisibility()==View.VISIBLE){
                constranlayout1.setVisibility(View.VISIBLE);
                constranlayout2.setVisibility(View.GONE);
                btnWithdraw.setVisibility(View.GONE);
            }else {
                finish();
            }
        });
        // The withdraw button is visible only while the withdraw panel is, and every path back to
        // the summary panel hides it again.
        tvWithDraw.setOnClickListener(v -> {
            constranlayout1.setVisibility(View.GONE);
            constranlayout2.setVisibility(View.VISIBLE);
            btnWithdraw.setVisibility(View.VISIBLE);
        });
        tvRecord.setOnClickListener(v -> { //打赏记录
            Intent intent = new Intent(this, GoldRecordActivity.class);
            // The record screen receives the same matrix id, or 0 if this screen got none.
            intent.putExtra("matrix_id", matrixId);
            startActivity(intent);
        });
        tvMode.setOnClickListener(v -> { //切换提现方式

        });
        btnWithdraw.setOnClickListener(v -> { //确认提现

        });
    }

    private void findId() {
        tvGlodNum = findViewById(R.id.gold_num);
        tvWithDraw = findViewById(R.id.tv_withdraw);
        tvRecord = findViewById(R.id.tv_record);
        tvGlodSum = findViewById(R.id.glod_sum);
        tvMode = findViewById(R.id.tv_mode);
        constranlayout2 = findViewById(R.id.constranlayout2);
        constranlayout1 = findViewById(R.id.constranlayout1);
        btnWithdraw = findViewById(R.id.btn_withdraw);
    }

    /**
     * Calls finish() directly instead of super.onBackPressed(), so that back first leaves the
     * withdraw panel before closing the screen.
     */
    @Override
    public void onBackPressed() {
        if (constranlayout2.getVisibility()==View.VISIBLE){
            constranlayout1.setVisibility(View.VISIBLE);
            constranlayout2.setVisibility(View.GONE);
            btnWithdraw.setVisibility(View.GONE);
        }else {
            finish();
        }
    }
}
