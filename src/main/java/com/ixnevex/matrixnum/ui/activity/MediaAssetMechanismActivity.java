/*
 * Drives a registration form for an institution-type account (company, government body or
 * organization, picked by the "asset_type" intent extra). The form collects account, contact and
 * institution details, a logo and a license image. Submitting runs in a fixed order: local
 * validation, a server check of the SMS code, upload of the picked images through the configured
 * uploader, then an addIdentity request built from the returned URLs. The picked image paths, the
 * chosen category and area, and the upload counters are held in fields that these steps share.
 * Every network Disposable joins one container that onDestroy clears, and the SMS countdown timer
 * is cancelled there too.
 */
package com.ixnevex.matrixnum.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonObject;
import com.ixnevex.fc.android.sdk.core.CustomPXDialog;
import com.ixnevex.fc.android.sdk.core.base.BaseActivity;
import com.ixnevex.matisse.Matisse;
import com.ixnevex.matisse.MimeType;
import com.ixnevex.matisse.engine.impl.GlideEngine;
import com.ixnevex.matisse.internal.entity.CaptureStrategy;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.AreaList;
import com.ixnevex.matrixnum.bean.AssetResp;
import com.ixnevex.matrixnum.bean.Matrixlist;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.config.callBack.OnPopupItemListener;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.utils.AgreeMentDialog;
import com.ixnevex.matrixnum.utils.BitMapUtils;
import com.ixnevex.matrixnum.utils.Disposables;
import com.ixnevex.matrixnum.utils.GetUploaderConfig;
import com.ixnevex.matrixnum.utils.UITools;
import com.ixnevex.matrixnum.view.MDProgressDialog;
import com.ixnevex.matrixnum.view.PopupWindowUtils;
import com.pelnelix.ventures.devkit.common.UploadListener;
import com.pelnelix.ventures.devkit.utils.LogUtils;
import com.pelnelix.ventures.devkit.utils.UploadUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.bravanex.android.permission.PermissionX;
import me.bravanex.android.permission.strategy.ReasonStrategy;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Activity that acts as its own click listener for every tappable view. Validation happens only in
 * checkCode, and the final request is sent only from the upload callback once all images are
 * uploaded.
 */
public class MediaAssetMechanismActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout linearMain;
    private ImageView ivAsset;
    private TextView tvType;
    private EditText etCard;
    private EditText etPhone;
    private EditText etPass;
    private EditText etDipict;
    private Button btnAsset;
    private PopupWindowUtils popupWindowUtils;
    /**
     * Selected category id; 0 means none picked yet, and checkCode rejects that value.
     */
    private int clsId;
    /**
     * Local path of the saved logo bitmap, set in onActivityResult; empty until a logo is picked.
     */
    private String logoFilePath;
    /**
     * Local path of the saved license image; it is required for every asset_type except 4.
     */
    private String cardFilePath;
    private ConstraintLayout linearLogo;
    private CircleImageView imageLogo;
    private EditText mediaName;
    private EditText mEtCode;
    private TextView mTvGetCode;
    private UploadUtils uploadUtils;
    /**
     * Upload sources keyed by "logo" and "card_front", holding local file paths.
     */
    private Map<String, String> map = new HashMap<>();
    /**
     * Same keys as map, first holding the remote object key of each upload, then replaced by that
     * upload's returned URL.
     */
    private Map<String, String> fileMap = new HashMap<>();
    /**
     * Count of completed uploads in the current submission; reaching map.size() triggers PostMsg.
     */
    int isAllUpload = 0;
    /**
     * Collects every subscription this screen starts so onDestroy can clear them together.
     */
    private Disposables disposables = new Disposables();
    private MDProgressDialog mdProgressDialog;
    /**
     * True while the 60-second SMS countdown runs; onClick ignores taps on "get code" meanwhile.
     */
    private boolean isCountDown = false;
    private CountDownTimer timer;
    private EditText mEtSurePwd;
    private ImageView imageBusiness;
    /**
     * Which image the picker result is for: 1 for the license image, any other value (2 from the
     * logo tap) for the logo.
     */
    private int direction;
    private GetUploaderConfig uploaderConfig;
    private TextView tvTips;
    private TextView mechanismType;
    private EditText editMechanismName;
    private TextView mechanismNumber;
    private EditText editMechanismNumber;
    private TextView mechanismPapers;
    private TextView mTvTishi;
    private EditText mEtOperator;
    private EditText mEtEmail;
    private CheckBox checkAgree;
    private boolean isAgree;
    private AgreeMentDialog agreeMentDialog;
    private EditText editMobile;
    private TextView tvArea;
    /**
     * Location fields filled only by the 10017 result; they stay 0 or null when the area comes
     * from the popup instead.
     */
    private double lng;
    private double lat;
    private String district;
    private String street;
    private String province;
    private String city;
    private String adCode;
    /**
     * Institution kind from the intent extra (default 0): 3 company, 4 government, anything else
     * organization; it is also sent as matrixType.
     */
    private int asset_type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // findId must run before the asset_type branch, because the branch writes to views that
        // findId looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_asset_mechanism);
        UITools.initSecondTitleBar(this, findViewById(R.id.frame_head_media_type));
        findId();
        //资产类型
        asset_type = getIntent().getIntExtra("asset_type", 0);
        if (asset_type == 3) {
            //  企业
            mechanismType.setText(getResources().getString(R.string.matrix_like_company_name));
            editMechanismName.setHint(getResources().getString(R.string.matrix_like_enter_company_name));
            mechanismNumber.setText(getResources().getString(R.string.matrix_like_company_id));
            editMechanismNumber.setHint(getResources().getString(R.string.matrix_like_enter_company_id));
            mechanismPapers.setText(getResources().getString(R.string.matrix_like_company_license));
            mTvTishi.setText(getResources().getString(R.string.matrix_aseet_tishi5));
        } else if (asset_type == 4) {
            // 政务
            mechanismType.setText(getResources().getString(R.string.matrix_like_government_name));
            editMechanismName.setHint(getResources().getString(R.string.matrix_like_enter_government_name));
            mechanismNumber.setText(getResources().getString(R.string.matrix_like_government_id));
            editMechanismNumber.setHint(getResources().getString(R.string.matrix_like_enter_government_id));
            // Government registrations have no license image, so its label, hint and picker are
            // hidden; checkCode and the upload step skip the license for type 4 as well.
            mechanismPapers.setVisibility(View.GONE);
            mTvTishi.setVisibility(View.GONE);
            imageBusiness.setVisibility(View.GONE);
            tvTips.setVisibility(View.GONE);
        } else {
            //组织
            mechanismType.setText(getResources().getString(R.string.matrix_like_organizat_name));
            editMechanismName.setHint(getResources().getString(R.string.matrix_like_enter_organizat_name));
            mechanismNumber.setText(getResources().getString(R.string.matrix_like_organizat_id));
            editMechanismNumber.setHint(getResources().getString(R.string.matrix_like_enter_organizat_id));
            mechanismPapers.setText(getResources().getString(R.string.matrix_like_organizat_license));
            mTvTishi.setText(getResources().getString(R.string.matrix_aseet_tishi6));
        }
        // The popup reports picks through this listener: a category sets clsId and its label, and
        // an area sets district and adCode, which checkCode and PostMsg later read.
        popupWindowUtils = new PopupWindowUtils(this, new OnPopupItemListener() {
            @Override
            public void onClsItemListener(Matrixlist matrixlist) {
                clsId = matrixlist.matrix_id;
                tvType.setText(matrixlist.matrix_name);
            }

            @Override
            public void onAreaItemListener(AreaList item) {
                district = item.name;
                adCode = item.areaCode;
                tvArea.setText(district);
            }
        });

        // Area and category lists load asynchronously; the Disposable is kept so leaving the
        // screen cancels the load.
        Disposable disposable = popupWindowUtils.loadAreaAndClas();
        disposables.add(disposable);
    }

    /**
     * Binds the views, fills the labels that embed ServerConfig.matrixNumName, loads the intent
     * images and wires every click listener; it does not validate anything.
     */
    private void findId() {
        ImageView ivBack = findViewById(R.id.image_media_back);
        TextView tvTitle = findViewById(R.id.image_media_title);
        UITools.setImageColor(ivBack);
        UITools.setTitleColor(tvTitle);
        linearMain = findViewById(R.id.linear_main);
        ivAsset = findViewById(R.id.image_asset_type);
        tvType = findViewById(R.id.tv_type);
        ConstraintLayout linearType = findViewById(R.id.constraint_cls);
        linearType.setOnClickListener(this);
        etCard = findViewById(R.id.edit_card);
        etPhone = findViewById(R.id.edit_phone);
        etPass = findViewById(R.id.edit_pass);
        etDipict = findViewById(R.id.edit_dipict);
        btnAsset = findViewById(R.id.btn_name_asset);
        mediaName = findViewById(R.id.media_name);
        linearLogo = findViewById(R.id.linear_logo);
        imageLogo = findViewById(R.id.image_logo);
        mEtCode = findViewById(R.id.edit_code);
        mTvGetCode = findViewById(R.id.tv_get_code);
        mEtSurePwd = findViewById(R.id.edit_sure_pass);
        imageBusiness = findViewById(R.id.image_business);

        tvTips = findViewById(R.id.tv_tips);
        mechanismType = findViewById(R.id.mechanism_type);
        editMechanismName = findViewById(R.id.edit_mechanism_name);
        mechanismNumber = findViewById(R.id.mechanism_number);
        editMechanismNumber = findViewById(R.id.edit_mechanism_number);
        mechanismPapers = findViewById(R.id.mechanism_papers);
        mTvTishi = findViewById(R.id.tv_tishi);
        mEtOperator = findViewById(R.id.mechanism_operator);
        // This second lookup replaces the earlier edit_card binding, so etCard reads the operator
        // ID card field when checkCode runs.
        etCard = findViewById(R.id.mechanism_idcard);
        mEtEmail = findViewById(R.id.mechanism_email);
        checkAgree = findViewById(R.id.check_agree);
        TextView tvAgreeContent = findViewById(R.id.tv_agree_content);

        editMobile = findViewById(R.id.edit_mobile);
        tvArea = findViewById(R.id.tv_area);

        // UITools.setEditTextInhibitInputSpace is applied to the password field only; the
        // confirmation field gets no such call.
        UITools.setEditTextInhibitInputSpace(etPass);

        mTvGetCode.setTextColor(ServerConfig.getThemeColor(this));

        TextView tvEditInfo = findViewById(R.id.tv_edit_info);

        TextView tvMatrixName = findViewById(R.id.tv_matrix_name);
        TextView tvMatrixLogo = findViewById(R.id.tv_matrix_logo);
        TextView tvMatrixCls = findViewById(R.id.tv_matrix_cls);
        TextView tvMatrixArea = findViewById(R.id.tv_matrix_area);
        TextView tvMatrixNote = findViewById(R.id.tv_matrix_note);

        tvAgreeContent.setText(String.format(getResources().getString(R.string.matrix_privacy), ServerConfig.matrixNumName));
        tvEditInfo.setText(String.format(getResources().getString(R.string.matrix_write_matrix_info), ServerConfig.matrixNumName));
        tvMatrixName.setText(String.format(getResources().getString(R.string.matrix_media_number_name), ServerConfig.matrixNumName));
        mediaName.setHint(String.format(getResources().getString(R.string.matrix_media_number_name_input), ServerConfig.matrixNumName));
        tvMatrixLogo.setText(String.format(getResources().getString(R.string.matrix_media_number_logo), ServerConfig.matrixNumName));
        tvMatrixCls.setText(String.format(getResources().getString(R.string.matrix_aseet_class), ServerConfig.matrixNumName));
        tvMatrixArea.setText(String.format(getResources().getString(R.string.matrix_aseet_area), ServerConfig.matrixNumName));
        tvMatrixNote.setText(String.format(getResources().getString(R.string.matrix_aseet_dipitp), ServerConfig.matrixNumName));
        etDipict.setHint(String.format(getResources().getString(R.string.matrix_aseet_dipitp_input), ServerConfig.matrixNumName));

        String background = getIntent().getStringExtra("background");
        String card_front = getIntent().getStringExtra("idcard_front");
        // The license preview loads the "idcard_front" extra only when it is present; Glide shows
        // the head placeholder on load error or a null model.
        if (!TextUtils.isEmpty(card_front)) {
            Glide.with(this)
                    .load(card_front)
                    .apply(new RequestOptions()
                            .error(R.mipmap.matrix_person_head)
                            .fallback(R.mipmap.matrix_person_head)
                            .placeholder(R.mipmap.matrix_person_head))
                    .into(imageBusiness);
        }

        Glide.with(this).load(background).into(ivAsset);
        uploaderConfig = new GetUploaderConfig(this);
        mdProgressDialog = new MDProgressDialog(this);
        agreeMentDialog = new AgreeMentDialog(this);

        ivBack.setOnClickListener(this);
        tvType.setOnClickListener(this);
        btnAsset.setOnClickListener(this);
        linearLogo.setOnClickListener(this);
        imageBusiness.setOnClickListener(this);
        mTvGetCode.setOnClickListener(this);
        tvAgreeContent.setOnClickListener(this);
        tvArea.setOnClickListener(this);

        // isAgree mirrors the checkbox, and the agreement dialog's confirm action also sets it;
        // submitting is blocked while it is false.
        checkAgree.setOnCheckedChangeListener((buttonView, isChecked) -> {
            isAgree = isChecked;
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // Only acts when some view holds focus; with nothing focused the event passes straight
            // through.
            if (v != null) {
                if (UITools.isShouldHideInput(mEtCode, ev)) {
                    InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null) {
                        UITools.closeKeyboard(mEtCode);
                        if (mEtCode != null) {
                            mEtCode.clearFocus();
                        }
                    }
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.image_media_back) {
            this.finish();
        } else if (id == R.id.tv_type || id == R.id.constraint_cls) {
            popupWindowUtils.showHotListPopWindow(linearMain);
        } else if (id == R.id.image_business) {
            //营业执照
            direction = 1;
            getPermission();
        } else if (id == R.id.linear_logo) {
            //logo
            direction = 2;
            getPermission();
        } else if (id == R.id.btn_name_asset) {
            // Submission requires the agreement to be accepted; otherwise only a toast is shown
            // and nothing is validated.
            if (isAgree) {
                checkCode();
            } else {
                UITools.toastShowLong(this, getResources().getString(R.string.matrix_like_agree_person_service));
            }
        } else if (id == R.id.tv_get_code) {
            if (isCountDown) return;
            String phone = etPhone.getText().toString().trim();
            // The SMS code is only requested for an 11-character number; for example "1380013800"
            // (10 digits) is rejected before any request or countdown.
            if (phone.length() != 11) {
                UITools.toastShowLong(this, getResources().getString(R.string.matrix_like_mobile_is_error));
                return;
            }
            getSmsCode(phone);
        } else if (id == R.id.tv_agree_content) {
            agreeMentDialog.showDialog(() -> {
                isAgree = true;
                checkAgree.setChecked(true);
            });
        } else if (id == R.id.tv_area) {
            popupWindowUtils.showAreaPopWindow(linearMain);
        }
    }

    /**
     * 获取验证码
     */
    private void getSmsCode(String phone) {
        // The countdown starts before the request is sent, so it runs even if the request fails;
        // the response message is only toasted and errors are only printed.
        countDownTime();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("mobile", phone);
        // Request body is JSON with the mobile number and a fixed state of 5.
        jsonObject.addProperty("state", 5);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        Disposable disposable = Api.getInstance().service.getValidateCode(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseResult -> {
                    UITools.toastShowLong(this, baseResult.message);
                }, throwable -> {
                    throwable.printStackTrace();
                });
        disposables.add(disposable);
    }

    /**
     * 点击下一步  验证验证码的正确性
     */
    private void checkCode() {
        String mobile = etPhone.getText().toString().trim();
        String code = mEtCode.getText().toString().trim();
        String card = etCard.getText().toString().trim();
        String pass = etPass.getText().toString().trim();
        String name = mediaName.getText().toString().trim();
        String note = etDipict.getText().toString().trim();
        String surePwd = mEtSurePwd.getText().toString().trim();
        String operator = mEtOperator.getText().toString().trim();
        String email = mEtEmail.getText().toString().trim();
        String mechanismName = editMechanismName.getText().toString().trim();
        String mechanismNumber = editMechanismNumber.getText().toString().trim();
        String mobile2 = editMobile.getText().toString().trim();

        if (mobile.length() != 11) {
            UITools.toastShowLong(this, getResources().getString(R.string.matrix_like_mobile_is_error));
            return;
        }
        if (TextUtils.isEmpty(code)) {
            UITools.toastShowLong(this, getResources().getString(R.string.matrix_like_code_is_empty));
            return;
        }

        // Length must be 8 to 10 characters inclusive: 8 passes and 11 fails, before the character
        // rule from UITools.isLetterDigitSpecil is checked.
        if (pass.length() < 8 || pass.length() > 10) {
            UITools.toastShowLong(this, getResources().getString(R.string.matrix_like_password_length));
            return;
        }
        if (!UITools.isLetterDigitSpecil(pass)) {//密码格式错误
            UITools.toastShowLong(this, getResources().getString(R.string.matrix_like_password_format_error));
            return;
        }

        if (!surePwd.equals(pass)) {//两次输入密码不一致
            UITools.toastShowLong(this, getResources().getString(R.string.matrix_like_tow_password_not_like));
            return;
        }

        // Account name length must be 2 to 15 characters, so a single character or a 16-character
        // name is refused.
        if (name.length() < 2 || name.length() > 15) {
            UITools.toastShowLong(this, getResources().getString(R.string.matrix_like_titile_length));
            return;
        }

        // A logo is always required; it only exists after the picker result has been saved to a
        // path.
        if (TextUtils.isEmpty(logoFilePath)) {
            UITools.toastShowLong(this, getResources().getString(R.string.matrix_like_upload_logo));
            return;
        }

        if (clsId == 0) {
            UITools.toastShowLong(this, getResources().getString(R.string.matrix_like_cls_empty));
            return;
        }

        if (TextUtils.isEmpty(district)) {
            UITools.toastShowLong(this, getResources().getString(R.string.matrix_like_select_area));
            return;
        }

        if (TextUtils.isEmpty(note)) {
            UITools.toastShowLong(this, getResources().getString(R.string.matrix_like_intro_empty));
            return;
        }

        if (TextUtils.isEmpty(mechanismName)) {
            // Only type 3 gets the company wording; every other type, including 4, gets the
            // organization message.
            if (asset_type == 3) {
                UITools.toastShowLong(this, getResources().getString(R.string.matrix_like_company_name_empty));
            } else {
                UITools.toastShowLong(this, getResources().getString(R.string.matrix_like_organizat_name_empty));
            }
            return;
        }

        if (TextUtils.isEmpty(mechanismNumber)) {
            if (asset_type == 3) {
                UITools.toastShowLong(this, getResources().getString(R.string.matrix_like_register_id_empty));
            } else {
                UITools.toastShowLong(this, getResources().getString(R.string.matrix_like_organizat_id_empty));
            }
            return;
        }
        if (asset_type !=4){
            if (TextUtils.isEmpty(cardFilePath)) {
                UITools.toastShowLong(this, getResources().getString(R.string.matrix_like_upload_license));
                return;
            }
        }

        if (TextUtils.isEmpty(operator)) {
            UITools.toastShowLong(this, getResources().getString(R.string.matrix_like_operator_name_empty));
            return;
        }

        // The ID card check is length only: at least 18 characters after trimming, with no upper
        // limit or content check.
        if (card.length() < 18) {
            UITools.toastShowLong(this, getResources().getString(R.string.matrix_like_id_Card_format_error));
            return;
        }

        if (TextUtils.isEmpty(mobile2)) {
            UITools.toastShowLong(this, getResources().getString(R.string.matrix_like_mobile_format_error));
            return;
        }

        // Email is the last rule, so it is reported only after every earlier field passes.
        if (!UITools.isEmail(email)) {
            UITools.toastShowLong(this, getResources().getString(R.string.matrix_like_email_format_error));
            return;
        }

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("mobile", mobile);
        jsonObject.addProperty("code", code);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        Disposable disposable = Api.getInstance().service.checkCode(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseResult -> {
                    // Only code 200 continues to the upload; any other code shows the server
                    // message and leaves the form as it is.
                    if (baseResult.code == 200) {
                        addIdentity(card, operator, mobile, pass, name, note, mobile2, mechanismName, mechanismNumber, email);
                    } else {
                        UITools.toastShowLong(MediaAssetMechanismActivity.this, baseResult.message);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    UITools.toastShowLong(MediaAssetMechanismActivity.this, getResources().getString(R.string.matrix_like_code_error));
                });
        disposables.add(disposable);
    }

    private void addIdentity(String card, String operator, String mobile, String pass, String name, String note, String mobile2, String mechanismName,
                             String mechanismNumber, String email) {
        uploadUtils = uploaderConfig.getUploader();
        if (uploadUtils == null) {
            UITools.toastShowLong(this, getResources().getString(R.string.matrix_like_upload_faild));
            return;
        } else {
            mdProgressDialog.show();
        }

        // The logo is always uploaded; the license is added for every type except 4, so one or two
        // uploads start.
        map.put("logo", logoFilePath);
        if (asset_type !=4){
            map.put("card_front", cardFilePath);
        }

        // Resets the counter so a fresh submission starts counting from zero.
        isAllUpload = 0;
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // Each remote key is the map key plus the current time in milliseconds and the user
            // id, so later matching can find which upload a returned URL belongs to.
            String key = entry.getKey() + System.currentTimeMillis() + ServerConfig.getUserId(this);
            fileMap.put(entry.getKey(), key);
            uploadUtils.uploadFiles(key, entry.getValue(), new UploadListener() {
                @Override
                public void uploadFail(String message) {
                    // A failed upload is only logged; the counter does not advance, so PostMsg is
                    // not reached for that submission.
                    LogUtils.e("Create", message);
                }

                @Override
                public void uploadComplete(String url) {
                    // Matches the returned URL to its entry by checking that it contains the
                    // remote key, then stores the URL in place of the key. For example, with logo
                    // and license both pending, the first completion makes the counter 1 and the
                    // second makes it 2, which equals map.size() and triggers the request.
                    for (Map.Entry<String, String> entry : fileMap.entrySet()) {
                        if (url.contains(entry.getValue())) {
                            entry.setValue(url);
                            isAllUpload += 1;
                        }
                    }
                    if (isAllUpload == map.size()) {
                        PostMsg(card, operator, mobile, pass, name, note, mobile2, mechanismName, mechanismNumber, email);
                        // Resets after posting so a later submission starts again from zero.
                        isAllUpload = 0;
                    }
                }

                @Override
                public void updateProgress(int progress) {
                }
            });
        }
    }

    private void PostMsg(String card, String operator, String mobile, String pass, String name, String note, String mobile2, String mechanismName,
                         String mechanismNumber, String email) {
        AssetResp assetResp = new AssetResp();
        assetResp.memberId = ServerConfig.getUserId(this);
        assetResp.matrixType = asset_type;
        assetResp.matrixName = name;
        assetResp.matrixPassword = pass;
        // By this point the logo entry of fileMap holds the upload URL, replaced in
        // uploadComplete.
        assetResp.matrixLogo = fileMap.get("logo");
        assetResp.fieldId = clsId;
        assetResp.contactMobile = mobile;
        assetResp.contactPhone = mobile2;
        assetResp.identityCardName = operator;
        assetResp.identityCardNumber = card;
        assetResp.organizationName = mechanismName;
        assetResp.organizationCode = mechanismNumber;
        // Government registrations leave organizationCopy unset because no license was uploaded.
        if (asset_type !=4){
            assetResp.organizationCopy = fileMap.get("card_front");
        }
        assetResp.identify_intro = note;
        // Coordinates and address parts come only from the 10017 result; after a popup area pick
        // they are still their defaults.
        assetResp.longitude = lng;
        assetResp.latitude = lat;
        assetResp.street = street;
        assetResp.province = province;
        assetResp.city = city;
        assetResp.area_name = district;
        assetResp.areaCode = adCode;
        assetResp.contactEmail = email;

        Disposable disposable = Api.getInstance().service.addIdentity(assetResp).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseResult -> {
                    mdProgressDialog.dismiss();
                    UITools.toastShowLong(this, baseResult.message);
                    // Request code 10011 is handled in onActivityResult, which sets result 100 and
                    // closes this screen. A refused registration stays on the form.
                    if (baseResult.code == 200) {
                        startActivityForResult(new Intent(this, MediaAssetSuccActivity.class), 10011);
                    }
                }, throwable -> {
                    mdProgressDialog.dismiss();
                    UITools.toastShowLong(this, throwable.getMessage());
                    throwable.printStackTrace();
                });
        disposables.add(disposable);
    }


    private void getPermission() {
        // Requests the camera and image-storage permissions, then opens a one-image picker.
        // Android 13 and later ask for READ_MEDIA_IMAGES, while older versions ask for both
        // external-storage permissions.
        List<String> permissionList = new ArrayList<>();
        permissionList.add(Manifest.permission.CAMERA);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionList.add(Manifest.permission.READ_MEDIA_IMAGES);
        } else {
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        PermissionX.with(this)
                .permissions(permissionList)
                .setReasonStrategy(ReasonStrategy.BeforeRequest)
                .setReasonDialog(new CustomPXDialog(this,
                        getResources().getString(R.string.matrix_like_permiss8),
                        getResources().getString(R.string.matrix_like_permiss6)))
                .setAskInterval(2 * 24 * 60 * 60 * 1000L)
                .request((allGranted, grantedList, deniedList) -> {
                    // The picker opens only when every requested permission was granted; any
                    // denial shows a tips toast instead.
                    if (allGranted && grantedList.size() == permissionList.size()) {
                        Matisse.from(this)
                                .choose(MimeType.ofImage())
                                .theme(R.style.Matisse_Dracula_ixnevex)
                                .showSingleMediaType(true)
                                .capture(true)
                                .countable(false)
                                .maxSelectable(1)
                                .captureStrategy(new CaptureStrategy(true, getPackageName() + ".MatrixFileProvider"))
                                .imageEngine(new GlideEngine())
                                .forResult(1000);

                    } else {
                        UITools.toastShowLong(this, getResources().getString(R.string.matrix_like_permiss_tips));
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000 && data != null) {
            List<String> result = Matisse.obtainPathResult(data);
            // Only the first picked path is used, matching maxSelectable(1); the image is decoded
            // by BitMapUtils.getimage and saved again, and the saved path is what gets uploaded.
            Bitmap bitmap = BitMapUtils.getimage(result.get(0));
            // direction, set by the tap that opened the picker, decides whether the image becomes
            // the license or the logo.
            if (direction == 1) {
                imageBusiness.setImageBitmap(bitmap);
                cardFilePath = UITools.saveImageToGallery(this, bitmap, "card1");
            } else {
                imageLogo.setImageBitmap(bitmap);
                logoFilePath = UITools.saveImageToGallery(this, bitmap, "logo");
            }
        } else if (requestCode == 10011) {
            // After the success screen returns, result 100 is passed back to this screen's caller
            // and the form closes.
            setResult(100);
            finish();
        } else if (requestCode == 10016 && data != null) {
            String typeName = data.getStringExtra("title");
            // A missing cls_id becomes 0, which checkCode treats as no category chosen.
            clsId = data.getIntExtra("cls_id", 0);
            tvType.setText(typeName);
        } else if (requestCode == 10017 && data != null) {
            // Missing coordinates fall back to 0; the district replaces any area picked from the
            // popup, along with adCode.
            lat = data.getDoubleExtra("lat", 0);
            lng = data.getDoubleExtra("lng", 0);
            street = data.getStringExtra("addr");
            province = data.getStringExtra("province");
            city = data.getStringExtra("city");
            district = data.getStringExtra("district");
            adCode = data.getStringExtra("adCode");
            tvArea.setText(district);
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing disposes pending requests so their callbacks no longer touch this Activity's
        // views, and the timer is cancelled so it stops updating the label.
        disposables.clear();
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    private void countDownTime() {  // 倒计时

        isCountDown = true;
        timer = new CountDownTimer(60000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds remaining, truncated; for example 59,400 ms shows "59s".
                int time = (int) (millisUntilFinished / 1000);
                mTvGetCode.setText(time + "s");
            }

            @Override
            public void onFinish() {
                // Restores the label and clears isCountDown, so another code can be requested.
                mTvGetCode.setText(getResources().getString(R.string.matrix_get_code));
                isCountDown = false;
                if (timer != null) {
                    timer.cancel();
                }
            }
        };
        timer.start();
    }
}
