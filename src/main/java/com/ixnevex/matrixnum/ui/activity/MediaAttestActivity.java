/*
 * Checks the current user's media certification state. Depending on it, the screen shows an apply
 * panel, shows a status panel, or forwards an already certified user to the screen the caller
 * asked for. onCreate shows a progress dialog and starts loadData; the response is kept in
 * matrixAuth, and setView picks a branch from isAuthorize and fills the adapter with the available
 * certification types. The apply and reapply buttons hide their panel and reveal that list, and
 * tapping a type opens its submission screen for a result. A returning screen that reports result
 * code 100 closes this one.
 */
package com.ixnevex.matrixnum.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.fc.android.sdk.core.CustomPXDialog;
import com.ixnevex.fc.android.sdk.core.base.BaseActivity;
import com.ixnevex.fc.android.sdk.core.event.MediaAssetEvent;
import com.ixnevex.matisse.Matisse;
import com.ixnevex.matisse.MimeType;
import com.ixnevex.matisse.engine.impl.GlideEngine;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.MatrixAuth;
import com.ixnevex.matrixnum.binder.adapter.AuthAdapter;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.utils.Disposables;
import com.ixnevex.matrixnum.utils.MatrixnumUtis;
import com.ixnevex.matrixnum.utils.UITools;
import com.ixnevex.matrixnum.view.MDProgressDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.bravanex.android.permission.PermissionX;
import me.bravanex.android.permission.strategy.ReasonStrategy;

import org.greenrobot.eventbus.EventBus;

public class MediaAttestActivity extends BaseActivity {
    private ImageView imageBck;
    private TextView tvTitle;
    private LinearLayout linearAsset;
    private LinearLayout linearAssetState;
    private ImageView imvState;
    private TextView tvCheckState;
    private TextView tvCheckNote;
    private Button btnAssetAgen;
    private Button btn_asset;
    private RecyclerView recycler;
    private AuthAdapter adapter;
    private MatrixAuth matrixAuth;
    private MDProgressDialog mdProgressDialog;
    private Disposables disposables = new Disposables();
    /**
     * Overwritten in onCreate by the "come_in_type" extra, which is null when the extra is absent.
     * In that case no routing branch in setView matches, and a certified user only gets the event
     * before the screen closes.
     */
    private String comInCls = "article";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.matrix_activity_media_attest);
        MatrixnumUtis.initModule(this);
        UITools.initSecondTitleBar(this, findViewById(R.id.frame_head_media));

        imageBck = findViewById(R.id.image_media_back);
        tvTitle = findViewById(R.id.image_media_title);
        linearAsset = findViewById(R.id.linear_asset);
        linearAssetState = findViewById(R.id.linear_asset_state);
        imvState = findViewById(R.id.imv_state);
        tvCheckState = findViewById(R.id.tv_check_state);
        tvCheckNote = findViewById(R.id.tv_check_note);
        btnAssetAgen = findViewById(R.id.btn_asset_agen);
        btn_asset = findViewById(R.id.btn_asset);

        UITools.setImageColor(imageBck);
        UITools.setTitleColor(tvTitle);
        comInCls = getIntent().getStringExtra("come_in_type");
        mdProgressDialog = new MDProgressDialog(this);
        tvTitle.setText(getResources().getString(R.string.matrix_like_apply_certific));
        // 设置RecyclerView 管理器
        recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        // position indexes matrixAuth.typeCls, so clicks before the response arrives are ignored.
        // typeId 1 opens MediaAssetPushActivity with four image extras, and typeIds 2 to 5 open
        // MediaAssetMechanismActivity with asset_type equal to the typeId. Any other typeId does
        // nothing.
        adapter = new AuthAdapter(position -> {
            if (matrixAuth == null) {
                return;
            }

            if (matrixAuth.typeCls.get(position).typeId == 1){
                Intent intent = new Intent(MediaAttestActivity.this, MediaAssetPushActivity.class);
                intent.putExtra("background", matrixAuth.typeCls.get(position).background);
                intent.putExtra("idcard_front", matrixAuth.typeCls.get(position).idcardFront);
                intent.putExtra("idcard_back", matrixAuth.typeCls.get(position).idcardBack);
                intent.putExtra("idcard_front_portrait", matrixAuth.typeCls.get(position).idcardFrontPortrait);
                // Every type screen uses request code 10101, but onActivityResult ignores the
                // request code and reacts only to result code 100.
                startActivityForResult(intent, 10101);
            } else if (matrixAuth.typeCls.get(position).typeId == 2) {
                Intent intent = new Intent(MediaAttestActivity.this, MediaAssetMechanismActivity.class);
                intent.putExtra("asset_type", 2);
                intent.putExtra("background", matrixAuth.typeCls.get(position).background);
                // For the mechanism screens the "idcard_front" extra carries idcardFrontPortrait,
                // not idcardFront.
                intent.putExtra("idcard_front", matrixAuth.typeCls.get(position).idcardFrontPortrait);
                startActivityForResult(intent, 10101);
            } else if (matrixAuth.typeCls.get(position).typeId == 3) {
                Intent intent = new Intent(MediaAttestActivity.this, MediaAssetMechanismActivity.class);
                intent.putExtra("asset_type", 3);
                intent.putExtra("background", matrixAuth.typeCls.get(position).background);
                intent.putExtra("idcard_front", matrixAuth.typeCls.get(position).idcardFrontPortrait);
                startActivityForResult(intent, 10101);
            } else if (matrixAuth.typeCls.get(position).typeId == 4) {
                Intent intent = new Intent(MediaAttestActivity.this, MediaAssetMechanismActivity.class);
                intent.putExtra("asset_type", 4);
                intent.putExtra("background", matrixAuth.typeCls.get(position).background);
                intent.putExtra("idcard_front", matrixAuth.typeCls.get(position).idcardFrontPortrait);
                startActivityForResult(intent, 10101);
            } else if (matrixAuth.typeCls.get(position).typeId == 5) {
                Intent intent = new Intent(MediaAttestActivity.this, MediaAssetMechanismActivity.class);
                intent.putExtra("asset_type", 5);
                intent.putExtra("background", matrixAuth.typeCls.get(position).background);
                intent.putExtra("idcard_front", matrixAuth.typeCls.get(position).idcardFrontPortrait);
                startActivityForResult(intent, 10101);
            }
        });
        recycler.setAdapter(adapter);
        // Shown before the request and dismissed in both the success and the error callback. A
        // failed load therefore leaves every panel in its layout state.
        mdProgressDialog.show();
        loadData();
        setListener();
    }

    private void setListener() {
        imageBck.setOnClickListener(v -> finish());

        // Apply, shown for state 0, and reapply, shown after a rejection, both switch from their
        // panel to the list of certification types that setView filled.
        btn_asset.setOnClickListener(v -> {
            linearAsset.setVisibility(View.GONE);
            recycler.setVisibility(View.VISIBLE);
        });

        btnAssetAgen.setOnClickListener(v -> {
            linearAssetState.setVisibility(View.GONE);
            recycler.setVisibility(View.VISIBLE);
        });
    }

    private void loadData() {
        Disposable subscribe = Api.getInstance().service.martixAuth(ServerConfig.getUserId(MediaAttestActivity.this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(matrixAuthTResult -> {
                    mdProgressDialog.dismiss();
                    // setView reads matrixAuth's fields directly, so it is called only after this
                    // assignment, on the main thread.
                    matrixAuth = matrixAuthTResult.data;
                    setView();
                }, throwable -> {
                    mdProgressDialog.dismiss();
                    throwable.printStackTrace();
                });
        disposables.add(subscribe);
    }

    private void setView() {
        // Per the branch comments, 1 means certified and 2 means under review. Any value other
        // than 0, 1 or 2 is handled as a rejection.
        if (matrixAuth.isAuthorize == 0) {
            linearAsset.setVisibility(View.VISIBLE);
        } else if (matrixAuth.isAuthorize == 1) {
            //已认证
            EventBus.getDefault().post(new MediaAssetEvent());
            if (TextUtils.equals(comInCls, "article")) {
                Intent intent = new Intent(this, PostMediaActivity.class);
                intent.putExtra("class_type", "article_type");
                startActivity(intent);
            } else if (TextUtils.equals(comInCls, "atlas")) {
                Intent intent = new Intent(this, PostMediaActivity.class);
                intent.putExtra("class_type", "Atlas_type");
                startActivity(intent);
            } else if (TextUtils.equals(comInCls, "video")) {
                List<String> needPermis = new ArrayList<>();
                // On API 33 (TIRAMISU) and later the picker needs READ_MEDIA_VIDEO. Older versions
                // ask for both external storage permissions instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    needPermis.add(Manifest.permission.READ_MEDIA_VIDEO);
                } else {
                    needPermis.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    needPermis.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                }
                // Same 48-hour ask interval as the map screen: 1000 × 60 × 60 × 48 = 172,800,000
                // ms.
                PermissionX.with(this).permissions(needPermis)
                        .setReasonStrategy(ReasonStrategy.BeforeRequest)
                        .setReasonDialog(new CustomPXDialog(this,
                                getResources().getString(R.string.matrix_like_permiss1),
                                getResources().getString(R.string.matrix_like_permiss2)))
                        .setAskInterval(1000 * 60 * 60 * 48L)
                        .request((allGranted, grantedList, deniedList) -> {
                            if (allGranted) {
                                Map<String, String> values = new HashMap();
                                values.put("class_type", "video_type");
                                // Opens the video picker for a single video with request code 100.
                                // It is handed PostMediaActivity's class name and the class_type
                                // value "video_type", which the other branches pass as an intent
                                // extra.
                                Matisse.from(MediaAttestActivity.this)
                                        .choose(MimeType.ofVideo())
                                        .theme(R.style.Matisse_Dracula_ixnevex)
                                        .showSingleMediaType(true)
                                        .countable(false)
                                        .maxSelectable(1)
                                        .imageEngine(new GlideEngine())
                                        .setTurnToClass("com.ixnevex.matrixnum.ui.activity.PostMediaActivity")
                                        .setKeyValues(values)
                                        .forResult(100);
                            } else {
                                UITools.toastShowLong(this,
                                        getResources().getString(R.string.matrix_like_permiss_tips));
                                // Denial closes the screen here, because the video branch skips
                                // the finish below.
                                finish();
                            }
                        });
            } else if (TextUtils.equals(comInCls, "manus")) {
                Intent intent = new Intent(this, ManuscriptActivity.class);
                startActivity(intent);
            } else if (TextUtils.equals(comInCls, "usercenter")) {
                Intent intent = new Intent(this, PersonalMatrixActivity.class);
                intent.putExtra("matrix_id", matrixAuth.matrixId);
                startActivity(intent);
            }
            // The video branch stays open because the permission result and the picker come later.
            // onActivityResult closes it once result code 100 comes back.
            if (!TextUtils.equals(comInCls, "video")) {
                finish();
            }
        } else if (matrixAuth.isAuthorize == 2) {
            //认证中
            linearAssetState.setVisibility(View.VISIBLE);
            // Under review hides the reapply button. The rejected branch leaves the button in its
            // layout state so the user can apply again, and both branches show the server's notes.
            btnAssetAgen.setVisibility(View.GONE);
            imvState.setImageResource(R.mipmap.image_matrix_checking);
            tvCheckState.setText(getResources().getString(R.string.matrix_like_asset_checking));
            tvCheckNote.setText(matrixAuth.notes);
        } else {
            //认证被拒
            linearAssetState.setVisibility(View.VISIBLE);
            imvState.setImageResource(R.mipmap.image_matrix_check_refused);
            tvCheckState.setText(getResources().getString(R.string.matrix_like_asset_check_back));
            tvCheckNote.setText(matrixAuth.notes);
        }

        // Filled in every state, including certified, so the list is ready when the apply or
        // reapply button reveals it. A null or empty list adds nothing.
        if (matrixAuth.typeCls != null && !matrixAuth.typeCls.isEmpty()) {
            adapter.addList(matrixAuth.typeCls);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so any returning screen that reports 100 closes this
        // one, whichever request started it.
        if (resultCode == 100) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the held load subscription when the screen is destroyed.
        disposables.clear();
        super.onDestroy();
    }
}
