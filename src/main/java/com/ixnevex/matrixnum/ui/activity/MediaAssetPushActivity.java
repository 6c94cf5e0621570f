/*
 * Runs a one-screen form that registers a matrix account along with the applicant's real-name
 * identity, then submits it in three chained steps. Text fields come from the layout. Category and
 * area come from PopupWindowUtils popups or from activity results. Four images (logo, selfie and
 * both ID card sides) come from the Matisse picker, and the direction field records which slot the
 * next pick fills. On submit, checkCode validates the form and has the server confirm the SMS
 * code; addIdentity then uploads the four images and counts completions in isAllUpload, and
 * PostMsg sends one AssetResp built from the form and the uploaded URLs in fileMap. Every Rx
 * subscription is added to disposables and, like the SMS countdown timer, is released in
 * onDestroy.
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
 * description : 媒资实名认证页面
 */
public class MediaAssetPushActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivAsset;
    private TextView tvType;
    private EditText etCard;
    private EditText etName;
    private EditText etPhone;
    private ImageView ivCard1;
    private ImageView ivCard2;
    private ImageView ivCamera;
    private ImageView imagePerson;
    private TextView tvArea;
    private Button btnAsset;
    private EditText etPass;
    private EditText etDipict;
    private EditText mediaName; // 矩阵名称
    private EditText editEmail;
    private EditText mEtCode;
    private TextView mTvGetCode;
    private int asset_type;
    /**
     * Zero means no category has been chosen, and checkCode rejects that. The category popup or a
     * 10016 result sets it.
     */
    private int clsId; // 分类Id
    private EditText mEtSurePwd;
    private CircleImageView imageLogo;
    private EditText editMobile;
    /**
     * Holds the only live SMS countdown. countDownTime cancels the old one before it replaces it,
     * and getSmsCode's error path and onDestroy cancel it too.
     */
    private CountDownTimer timer;
    /**
     * Maps the four upload keys (logo, picture, card_front, card_back) to local file paths. The
     * same four keys are overwritten on each attempt, so a retry never uploads more than four
     * files.
     */
    private Map<String, String> map = new HashMap<>(); //要上传的图片集合
    /**
     * Holds the same keys as map. addIdentity first fills each value with a generated upload key;
     * uploadComplete then swaps it for the returned URL, which PostMsg reads.
     */
    private Map<String, String> fileMap = new HashMap<>(); //上传文件的key，上传完成后替换为返回地址
    private GetUploaderConfig uploaderConfig;
    private UploadUtils uploadUtils;
    /**
     * Counts upload completions matched to a fileMap entry. PostMsg runs only when it reaches 4,
     * so a single failed upload blocks submission until the user submits again.
     */
    int isAllUpload = 0; // 要上传4张图片的个数
    private LinearLayout linearMain;
    private MDProgressDialog mdProgressDialog; // 加载框
    ///////////////////////////////////////////////////////////////////////////
    // 上传参数
    ///////////////////////////////////////////////////////////////////////////
    private String logoFilePath;
    private String cardFile1Path;
    private String cardFile2Path;
    /**
     * Chooses the image slot for the next picker result: 1 is the card front, 2 the card back, 3
     * the logo, and any other value the selfie. It is set just before getPermission, because
     * onActivityResult reads it when the picker returns.
     */
    private int direction; // 选择类型
    /**
     * The location fields are written only by a 10017 result. Choosing an area in the popup
     * changes only district and adCode, so these keep their earlier values, which are 0.0 and null
     * if no 10017 result ever arrived.
     */
    private double lng;
    private double lat;
    private String street;
    private String province;
    private String city;
    private String district;
    private String adCode;
    private ConstraintLayout linearLogo;
    private CheckBox checkAgree;
    /**
     * Mirrors the agreement checkbox. Both the checkbox listener and the agreement dialog's
     * confirm callback set it, and it gates the submit button.
     */
    private boolean isAgree; // 用户是否同意协议
    private AgreeMentDialog agreeMentDialog;
    /**
     * Local path of the selfie chosen in the picker. Images preloaded from the intent never set
     * it, so checkCode still requires a pick.
     */
    private String personPic;
    private PopupWindowUtils popupWindowUtils;
    private Disposables disposables = new Disposables();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.matrix_media_type_activity);
        View frameHead = findViewById(R.id.frame_head_media_type);
        UITools.initSecondTitleBar(this, frameHead);
        // Must run before the popup is built, because the popup callbacks write into tvArea and
        // tvType, and the popups are anchored on linearMain.
        findId();
        // 展示弹框类型
        popupWindowUtils = new PopupWindowUtils(MediaAssetPushActivity.this, new OnPopupItemListener() {
            @Override
            public void onAreaItemListener(AreaList areaList) {
                district = areaList.name;
                adCode = areaList.areaCode;
                tvArea.setText(district);
            }

            @Override
            public void onClsItemListener(Matrixlist matrix) {
                // The category id drives both the non-zero check in checkCode and fieldId in
                // PostMsg.
                clsId = matrix.matrix_id;
                tvType.setText(matrix.matrix_name);
            }
        });
        // Area and category data load in the background; the Disposable is kept so onDestroy can
        // stop it.
        disposables.add(popupWindowUtils.loadAreaAndClas());
    }

    private void findId() {
        ImageView ivBack = findViewById(R.id.image_media_back);
        TextView tvTitle = findViewById(R.id.image_media_title);
        UITools.setImageColor(ivBack);
        UITools.setTitleColor(tvTitle);
        linearMain = findViewById(R.id.linear_main);
        ivAsset = findViewById(R.id.image_asset_type);
        imagePerson = findViewById(R.id.image_person);
        tvType = findViewById(R.id.tv_type);
        linearLogo = findViewById(R.id.linear_logo);
        tvArea = findViewById(R.id.tv_area);
        etPhone = findViewById(R.id.edit_phone);
        mediaName = findViewById(R.id.media_name);
        mTvGetCode = findViewById(R.id.tv_get_code);
        imageLogo = findViewById(R.id.image_logo);
        editEmail = findViewById(R.id.edit_email);
        editMobile = findViewById(R.id.edit_mobile);
        etDipict = findViewById(R.id.edit_dipict);
        TextView tvMatrixName = findViewById(R.id.tv_matrix_name);
        TextView tvMatrixLogo = findViewById(R.id.tv_matrix_logo);
        TextView tvMatrixCls = findViewById(R.id.tv_matrix_cls);
        TextView tvMatrixArea = findViewById(R.id.tv_matrix_area);
        TextView tvMatrixNote = findViewById(R.id.tv_matrix_note);
        findViewById(R.id.constraint_cls).setOnClickListener(this);
        ivCamera = findViewById(R.id.image_camera);
        etCard = findViewById(R.id.edit_card);
        etName = findViewById(R.id.edit_name);
        ivCard1 = findViewById(R.id.iv_card1);
        ivCard2 = findViewById(R.id.iv_card2);
        btnAsset = findViewById(R.id.btn_name_asset);
        etPass = findViewById(R.id.edit_pass);
        mEtCode = findViewById(R.id.edit_code);
        mEtSurePwd = findViewById(R.id.edit_sure_pass);
        checkAgree = findViewById(R.id.check_agree);
        TextView tvAgreeContent = findViewById(R.id.tv_agree_content);
        // Each label and hint is a format string whose placeholder is filled with
        // ServerConfig.matrixNumName.
        tvAgreeContent.setText(String.format(getResources().getString(R.string.matrix_privacy), ServerConfig.matrixNumName));
        TextView tvEditInfo = findViewById(R.id.tv_edit_info);
        tvEditInfo.setText(String.format(getResources().getString(R.string.matrix_write_matrix_info), ServerConfig.matrixNumName));
        tvMatrixName.setText(String.format(getResources().getString(R.string.matrix_media_number_name), ServerConfig.matrixNumName));
        mediaName.setHint(String.format(getResources().getString(R.string.matrix_media_number_name_input), ServerConfig.matrixNumName));
        tvMatrixLogo.setText(String.format(getResources().getString(R.string.matrix_media_number_logo), ServerConfig.matrixNumName));
        tvMatrixCls.setText(String.format(getResources().getString(R.string.matrix_aseet_class), ServerConfig.matrixNumName));
        tvMatrixArea.setText(String.format(getResources().getString(R.string.matrix_aseet_area), ServerConfig.matrixNumName));
        tvMatrixNote.setText(String.format(getResources().getString(R.string.matrix_aseet_dipitp), ServerConfig.matrixNumName));
        etDipict.setHint(String.format(getResources().getString(R.string.matrix_aseet_dipitp_input), ServerConfig.matrixNumName));
        UITools.setEditTextInhibitInputSpace(etPass);
        mTvGetCode.setTextColor(ServerConfig.getThemeColor(this));
        // 接收值
        String asset = getIntent().getStringExtra("background");
        String idcard_front = getIntent().getStringExtra("idcard_front"); //头像
        String idcard_back = getIntent().getStringExtra("idcard_back"); //背面
        String idcard_front_portrait = getIntent().getStringExtra("idcard_front_portrait");// 正面
        Glide.with(this).load(asset).into(ivAsset);
        // By the code, the idcard_front extra fills the selfie view imagePerson and
        // idcard_front_portrait fills ivCard1. When an extra is empty the layout's image stays,
        // and a failed load shows the same default drawable.
        if (!TextUtils.isEmpty(idcard_front))
            Glide.with(this).load(idcard_front).apply(new RequestOptions().error(R.mipmap.matrix_person_head).fallback(R.mipmap.matrix_person_head).placeholder(R.mipmap.matrix_person_head)).into(imagePerson);
        if (!TextUtils.isEmpty(idcard_front_portrait))
            Glide.with(this).load(idcard_front_portrait).apply(new RequestOptions().error(R.mipmap.matrix_card_1).fallback(R.mipmap.matrix_card_1).placeholder(R.mipmap.matrix_card_1)).into(ivCard1);
        if (!TextUtils.isEmpty(idcard_back))
            Glide.with(this).load(idcard_back).apply(new RequestOptions().error(R.mipmap.matrix_card_2).fallback(R.mipmap.matrix_card_2).placeholder(R.mipmap.matrix_card_2)).into(ivCard2);
        uploaderConfig = new GetUploaderConfig(this);
        mdProgressDialog = new MDProgressDialog(this);
        agreeMentDialog = new AgreeMentDialog(this);
        ivBack.setOnClickListener(this);
        tvType.setOnClickListener(this);
        ivCamera.setOnClickListener(this);
        ivCard1.setOnClickListener(this);
        ivCard2.setOnClickListener(this);
        btnAsset.setOnClickListener(this);
        linearLogo.setOnClickListener(this);
        mTvGetCode.setOnClickListener(this);
        tvArea.setOnClickListener(this);
        imagePerson.setOnClickListener(this);
        tvAgreeContent.setOnClickListener(this);
        // Unchecking the box clears the flag again, so the agreement must hold at the moment the
        // button is pressed.
        checkAgree.setOnCheckedChangeListener((buttonView, isChecked) -> {
            isAgree = isChecked;
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Only the focused view's presence matters here. The keyboard is closed through
            // mEtCode whichever field has focus.
            View v = getCurrentFocus();
            // Checked only on ACTION_DOWN, so a tap that UITools judges to be outside the code
            // field closes the keyboard once. The event is still dispatched normally afterwards.
            if (UITools.isShouldHideInput(mEtCode, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null && v != null) {
                    UITools.closeKeyboard(mEtCode);
                    if (mEtCode != null) {
                        mEtCode.clearFocus();
                    }
                }
            }
            return super.dispatchTouchEvent(ev);
        } else {
            // 必不可少，否则所有的组件都不会有TouchEvent（重写dispatchTouchEvent返回false截断）了
            if (getWindow().superDispatchTouchEvent(ev)) {
                return true;
            }
            // Reached when no view in the window consumed a non-down event, which matches
            // Activity's default dispatch order.
            return onTouchEvent(ev);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.image_media_back) {
            finish();
        } else if (v.getId() == R.id.tv_type || v.getId() == R.id.constraint_cls) {
            // 弹框选择
            popupWindowUtils.showHotListPopWindow(linearMain);
        } else if (v.getId() == R.id.iv_card1) {
            // Both card slots go through the same permission and picker flow. Only this value
            // decides where the result lands.
            direction = 1;
            getPermission();
        } else if (v.getId() == R.id.iv_card2) {
            direction = 2;
            getPermission();
        } else if (v.getId() == R.id.btn_name_asset) { // 下一步
            // Unchecked agreement stops here with a toast, before any validation or network call.
            if (isAgree) {
                checkCode();
            } else
                UITools.toastShowLong(this, getResources().getString(R.string.matrix_like_agree_person_service));
        } else if (v.getId() == R.id.linear_logo) {
            direction = 3;
            getPermission();
        } else if (v.getId() == R.id.tv_get_code) {
            String mobile = etPhone.getText().toString().trim();
            // Only the length is checked. Any 11 characters pass, and the number is sent as typed.
            if (mobile.length() != 11) {
                UITools.toastShowLong(this, getResources().getString(R.string.matrix_like_mobile_is_error));
                return;
            }
            getSmsCode(mobile);
        } else if (v.getId() == R.id.tv_agree_content) {
            // Confirming the dialog also ticks the checkbox, whose listener sets isAgree a second
            // time to the same value.
            agreeMentDialog.showDialog(() -> {
                isAgree = true;
                checkAgree.setChecked(true);
            });
        } else if (v.getId() == R.id.tv_area) {
            popupWindowUtils.showAreaPopWindow(linearMain);
        } else if (v.getId() == R.id.image_person) {
            // Value 4 falls into the final branch of onActivityResult, which stores the selfie.
            direction = 4;
            getPermission();
        }
    }

    /**
     * <pre>
     * 功能描述：获取手机验证码
     * </pre>
     */
    private void getSmsCode(String mobile) {
        // 倒计时
        countDownTime();
        JsonObject json = new JsonObject();
        json.addProperty("mobile", mobile);
        // The server's state code is sent as given; it is opaque here.
        json.addProperty("state", 5);
        // Uses OkHttp's create(MediaType, String) overload to send the JSON as a UTF-8 request
        // body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        Disposable disposable = Api.getInstance().service.getValidateCode(body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseResult -> {
                    // Any response is only shown as a toast, whatever its code. The countdown
                    // keeps running either way.
                    UITools.toastShowLong(MediaAssetPushActivity.this, baseResult.message);
                }, throwable -> {
                    throwable.printStackTrace();
                    // On a network error the countdown stops and the label is reset, so the user
                    // can request a code again at once.
                    if (timer != null) {
                        timer.cancel();
                    }
                    mTvGetCode.setText(getResources().getString(R.string.matrix_get_code));
                    UITools.toastShowLong(MediaAssetPushActivity.this, throwable.getMessage());
                });
        disposables.add(disposable);
    }

    /**
     * <pre>
     * 功能描述：校验输入信息及验证码
     * </pre>
     */
    private void checkCode() {
        // All inputs are read and trimmed once here. The lambdas below capture these locals, so
        // later edits to the form do not change what gets submitted.
        String mobile = etPhone.getText().toString().trim();
        String code = mEtCode.getText().toString().trim();
        String card_number = etCard.getText().toString().trim();
        String applicant = etName.getText().toString().trim();
        String pass = etPass.getText().toString().trim();
        String matrix_name = mediaName.getText().toString().trim();
        String etdipict = etDipict.getText().toString().trim();
        String email = editEmail.getText().toString().trim();
        String contactMobile = editMobile.getText().toString().trim();
        String editSurePass = mEtSurePwd.getText().toString().trim();
        // The checks run in this order, and the first failure shows its toast and returns. Nothing
        // reaches the server until every field passes.
        if (mobile.length() != 11) {
            UITools.toastShowLong(this, getResources().getString(R.string.matrix_like_mobile_is_error));
            return;
        }
        if (TextUtils.isEmpty(code)) {
            UITools.toastShowLong(this, getResources().getString(R.string.matrix_like_code_is_empty));
            return;
        }
        // Password length must be 8 to 10 inclusive. For example, "abc12345" has 8 characters and
        // passes; 11 characters fail. The format and confirmation checks come after this one.
        if (pass.length() < 8 || pass.length() > 10) {
            UITools.toastShowLong(this, getResources().getString(R.string.matrix_like_password_length));
            return;
        }
        if (!UITools.isLetterDigitSpecil(pass)) {
            UITools.toastShowLong(this, getResources().getString(R.string.matrix_like_password_format_error));
            return;
        }
        if (!editSurePass.equals(pass)) {
            UITools.toastShowLong(this, getResources().getString(R.string.matrix_like_tow_password_not_like));
            return;
        }
        // The matrix name must be 2 to 15 characters. A 1-character name fails; "ab" passes.
        if (matrix_name.length() < 2 || matrix_name.length() > 15) {
            UITools.toastShowLong(this, getResources().getString(R.string.matrix_like_titile_length));
            return;
        }
        if (TextUtils.isEmpty(logoFilePath)) {
            UITools.toastShowLong(this, getResources().getString(R.string.matrix_like_upload_logo));
            return;
        }
        // Zero is the default when no category was chosen, including a 10016 result without
        // cls_id.
        if (clsId == 0) {
            UITools.toastShowLong(this, getResources().getString(R.string.matrix_like_cls_empty));
            return;
        }
        if (TextUtils.isEmpty(district)) {
            UITools.toastShowLong(this, getResources().getString(R.string.matrix_like_select_area));
            return;
        }
        if (TextUtils.isEmpty(etdipict)) {
            UITools.toastShowLong(this, getResources().getString(R.string.matrix_like_intro_empty));
            return;
        }
        // Only a minimum of 18 characters is enforced, so a longer ID number also passes this
        // check.
        if (card_number.length() < 18) {
            UITools.toastShowLong(this, getResources().getString(R.string.matrix_like_id_Card_format_error));
            return;
        }
        // The applicant name uses the same 2 to 15 range, and the same message, as the matrix
        // name.
        if (applicant.length() < 2 || applicant.length() > 15) {
            UITools.toastShowLong(this, getResources().getString(R.string.matrix_like_titile_length));
            return;
        }
        // The contact number and email are checked only for being non-empty, not for their format.
        if (TextUtils.isEmpty(contactMobile)) {
            UITools.toastShowLong(this, getResources().getString(R.string.matrix_like_mobile_format_error));
            return;
        }
        if (TextUtils.isEmpty(email)) {
            UITools.toastShowLong(this, getResources().getString(R.string.matrix_like_email_format_error));
            return;
        }
        if (TextUtils.isEmpty(personPic)) {
            UITools.toastShowLong(this, getResources().getString(R.string.matrix_like_upload_yout_selfie));
            return;
        }
        // Both card sides are required, and one message covers either one missing.
        if (TextUtils.isEmpty(cardFile1Path) || TextUtils.isEmpty(cardFile2Path)) {
            UITools.toastShowLong(this, getResources().getString(R.string.matrix_like_upload_id_card_img));
            return;
        }
        JsonObject json = new JsonObject();
        json.addProperty("mobile", mobile);
        json.addProperty("code", code);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        Disposable disposable = Api.getInstance().service.checkCode(body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseResult -> {
                    // Only code 200 goes on to the uploads. Any other code shows the server's
                    // message, and the form stays as it is.
                    if (baseResult.code == 200) {
                        addIdentity(card_number, applicant, mobile, pass, matrix_name, etdipict, email, contactMobile);
                    } else {
                        UITools.toastShowLong(MediaAssetPushActivity.this, baseResult.message);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    // Every transport failure shows the same code-error message, so a network
                    // error looks to the user like a wrong code.
                    UITools.toastShowLong(MediaAssetPushActivity.this, getResources().getString(R.string.matrix_like_code_error));
                });
        disposables.add(disposable);
    }

    /**
     * <pre>
     * 功能描述：认证
     * </pre>
     */
    private void addIdentity(String card_number, String applicant, String mobile, String pass, String matrix_name,
                             String etdipict, String email, String contactMobile) {
        // The uploader comes from GetUploaderConfig on each submit. A null one stops here before
        // the progress dialog shows, so there is nothing to dismiss.
        uploadUtils = uploaderConfig.getUploader();
        if (uploadUtils == null) { // 说明上传引擎没初始化
            UITools.toastShowLong(this, getResources().getString(R.string.matrix_like_upload_faild));
            return;
        }
        // The dialog stays up until PostMsg finishes or an upload fails. Each of those paths
        // dismisses it.
        mdProgressDialog.show();
        map.put("logo", logoFilePath);
        map.put("picture", personPic);
        map.put("card_front", cardFile1Path);
        map.put("card_back", cardFile2Path);
        // Reset before the loop so a retry after a failed attempt starts counting from zero.
        isAllUpload = 0; // 初始化上传变量
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // 传递的参数
            String keyTemp = entry.getKey() + System.currentTimeMillis() + ServerConfig.getUserId(this);
            fileMap.put(entry.getKey(), keyTemp);
            // Each of the four uploads starts at once. They finish in any order, and only the
            // count of matches decides when PostMsg runs.
            uploadUtils.uploadFiles(keyTemp, entry.getValue(), new UploadListener() {
                @Override
                public void uploadComplete(String uploadedUrl) {
                    for (Map.Entry<String, String> entry : fileMap.entrySet()) {
                        // The returned URL is matched by containing the generated key. A URL that
                        // matches no entry adds nothing to the count, and then PostMsg never runs.
                        if (uploadedUrl.contains(entry.getValue())) {
                            // Replacing the key with the URL means that entry no longer matches
                            // later callbacks, so each file is counted once.
                            entry.setValue(uploadedUrl);
                            isAllUpload++;
                        }
                    }
                    // With all four matched, for example logo, picture, card_front and card_back
                    // in any order, the count reaches 4 and the form is posted once. The counter
                    // is then reset.
                    if (isAllUpload == 4) {
                        PostMsg(card_number, applicant, mobile, pass, matrix_name, etdipict, email, contactMobile);
                        isAllUpload = 0;
                    }
                }

                @Override
                public void uploadFail(String error) {
                    LogUtils.e("Create", error);
                    UITools.toastShowLong(MediaAssetPushActivity.this, getResources().getString(R.string.matrix_like_pic_upload_faild));
                    // Other uploads may still complete, but the count cannot reach 4, so nothing
                    // is posted. Submitting again starts a fresh round of uploads.
                    mdProgressDialog.dismiss();
                }

                @Override
                public void updateProgress(int progress) {
                }
            });
        }
    }

    /**
     * <pre>
     * 功能描述：上传认证信息
     * </pre>
     */
    private void PostMsg(String card_number, String applicant, String mobile, String pass, String matrix_name, String etdipict,
                         String email, String contactMobile) {
        AssetResp assetResp = new AssetResp();
        assetResp.memberId = ServerConfig.getUserId(this);
        // The matrix type is always 1 on this screen.
        assetResp.matrixType = 1;
        assetResp.matrixName = matrix_name;
        assetResp.matrixPassword = pass;
        // These three values and picture are the URLs that uploadComplete wrote into fileMap, not
        // local paths.
        assetResp.matrixLogo = fileMap.get("logo");
        assetResp.fieldId = clsId;
        // The SMS-verified number is sent as contactMobile. The separate contact field goes in
        // contactPhone.
        assetResp.contactMobile = mobile;
        assetResp.contactPhone = contactMobile;
        assetResp.identityCardName = applicant;
        assetResp.identityCardNumber = card_number;
        assetResp.identityCardFront = fileMap.get("card_front");
        assetResp.identityCardBack = fileMap.get("card_back");
        assetResp.identify_intro = etdipict;
        assetResp.picture = fileMap.get("picture");
        // If the area came from the popup, these hold 0.0 and null unless an earlier 10017 result
        // set them.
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
                    // The dialog is dismissed and the server message shown whatever the code,
                    // before the success check.
                    mdProgressDialog.dismiss();
                    UITools.toastShowLong(MediaAssetPushActivity.this, baseResult.message);
                    // The request code 10011 routes the return from the success screen back into
                    // onActivityResult. A refused registration stays on the form.
                    if (baseResult.code == 200) {
                        Intent intent = new Intent(MediaAssetPushActivity.this, MediaAssetSuccActivity.class);
                        startActivityForResult(intent, 10011);
                    }
                }, throwable -> {
                    mdProgressDialog.dismiss();
                    UITools.toastShowLong(MediaAssetPushActivity.this, throwable.getMessage());
                    throwable.printStackTrace();
                });
        disposables.add(disposable);
    }

    private void getPermission() {
        // Camera access is always requested, plus the storage permissions that fit the OS version.
        List<String> list = new ArrayList<>();
        list.add(Manifest.permission.CAMERA);
        // From API 33 onward, image reads use READ_MEDIA_IMAGES in place of the two storage
        // permissions used on older versions.
        if (Build.VERSION.SDK_INT >= 33) { // Android 13
            list.add(Manifest.permission.READ_MEDIA_IMAGES);
            // 系统相册独立权限
        } else {
            list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            list.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        PermissionX.with(this)
                .permissions(list)
                .setReasonStrategy(ReasonStrategy.BeforeRequest)
                .setReasonDialog(new CustomPXDialog(MediaAssetPushActivity.this, getResources().getString(R.string.matrix_like_permiss8),
                        getResources().getString(R.string.matrix_like_permiss6)))
                .setAskInterval(172800000L)
                .request((allGranted, grantedList, deniedList) -> {
                    // The picker opens only when every listed permission was granted; otherwise a
                    // toast explains and nothing opens.
                    if (allGranted && grantedList.size() == list.size()) {
                        // The picker allows one image from the gallery or the camera. Camera shots
                        // go through the package's MatrixFileProvider authority, and the pick
                        // returns under request 1000.
                        Matisse.from(MediaAssetPushActivity.this)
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with data is used, so cancelling the picker leaves the slot unchanged.
        if (requestCode == 1000 && data != null) {
            List<String> path = Matisse.obtainPathResult(data);
            // The first path is used because maxSelectable is 1. The stored path points at the
            // picked file, not at the bitmap shown.
            Bitmap bitmap = BitMapUtils.getimage(path.get(0));
            if (direction == 1) {
                ivCard1.setImageBitmap(bitmap);
                cardFile1Path = path.get(0);
            } else if (direction == 2) {
                ivCard2.setImageBitmap(bitmap);
                cardFile2Path = path.get(0);
            } else if (direction == 3) {
                imageLogo.setImageBitmap(bitmap);
                logoFilePath = path.get(0);
            } else {
                imagePerson.setImageBitmap(bitmap);
                personPic = path.get(0);
            }
        } else if (requestCode == 10011) {
            setResult(100);
            finish();
        } else if (requestCode == 10016 && data != null) { // 分类界面返回
            String title = data.getStringExtra("title");
            // With no cls_id extra, clsId falls back to 0, which checkCode treats as no category.
            clsId = data.getIntExtra("cls_id", 0);
            tvType.setText(title);
        } else if (requestCode == 10017 && data != null) {
            // Missing coordinates default to 0.0. The address parts become null when their extras
            // are absent.
            lat = data.getDoubleExtra("lat", 0.0D);
            lng = data.getDoubleExtra("lng", 0.0D);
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
        // Clearing the subscriptions first stops network callbacks from touching views or dialogs
        // after destruction. Cancelling the timer then stops its ticks.
        disposables.clear();
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * <pre>
     * 功能描述：倒计时1分钟
     * </pre>
     */
    private void countDownTime() {
        if (timer != null) {
            timer.cancel();
        }
        // 总的倒计时时间，毫秒，mInterval:每次回调onTick()的时间间隔，毫秒
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long l) {
                // Integer division truncates. For example, 42,700 ms left gives 42 and the label
                // shows "42s".
                int value = (int) (l / 1000);
                mTvGetCode.setText(value + "s");
            }

            @Override
            public void onFinish() {
                // Restores the label so the user can request a code again.
                mTvGetCode.setText(getResources().getString(R.string.matrix_get_code));
                cancel();
            }
        };
        timer.start();
    }
}
