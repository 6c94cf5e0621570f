/*
 * Binds a phone number in two rounds through MessageManager. The code button checks the number and
 * sends CodeForBindingPhoneRequest. The confirm button checks the number and the six-digit code
 * and sends BindingPhoneRequest. A single listener handles both responses: it dismisses the shared
 * progress dialog, and on code 200 either starts the 60-second button countdown or finishes the
 * screen. The "scene" and "params" intent extras are passed through into the requests. The
 * agreement checkbox gates the confirm button, and two spans in the terms text open the agreement
 * and policy screens.
 */
package com.bralabex.sdk;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.alibaba.fastjson.JSONObject;
import com.bralabex.sdk.databinding.ActivityBindingPhoneBinding;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BindingPhoneActivity extends AppCompatActivity {
    private String TAG = BindingPhoneActivity.class.getName();
    private ActivityBindingPhoneBinding binding;
    /**
     * Kept in a field so the listener can dismiss the dialog that was opened by whichever request
     * is pending.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lets the layout draw under the status bar; light-status-bar mode then switches the
        // status icons to dark so they stay visible on a light background.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        WindowInsetsControllerCompat windowInsetsController = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        windowInsetsController.setAppearanceLightStatusBars(true);


        binding = ActivityBindingPhoneBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        initAgreement();
        init();

        MessageManager messageManager = MessageManager.getInstance();
        messageManager.addMessageListener(listener);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Saves the countdown's remaining time and a timestamp, so the button can resume the
        // countdown after the screen returns or is recreated.
        binding.getVerificationCodeButton.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        MessageManager messageManager = MessageManager.getInstance();
        messageManager.removeMessageListener(listener);
    }

    /**
     * Both responses carry a "data" object whose "code" is 200 on success; any other code shows
     * the server's "msg" text.
     */
    private final MessageManager.MessageListener listener = message -> {
        if (message.getType().equals(MessageManager.MessageType.CodeForBindingPhoneResponse)) {
            if (null != progressDialog) {
                progressDialog.dismiss();
            }
            JSONObject jsonObject = message.getContent().getJSONObject("data");
            if (jsonObject.getIntValue("code") == 200) {
                Toast.makeText(getApplicationContext(), "验证码已发送", Toast.LENGTH_LONG).show();
                // The 1 * 60 * 1000 ms countdown is 60 seconds, during which the button refuses
                // new requests.
                binding.getVerificationCodeButton.startCountDown(1 * 60 * 1000);
            } else {
                Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
            }
        } else if (message.getType().equals(MessageManager.MessageType.BindingPhoneResponse)) {
            if (null != progressDialog) {
                progressDialog.dismiss();
            }
            JSONObject jsonObject = message.getContent().getJSONObject("data");
            if (jsonObject.getIntValue("code") == 200) {
                Toast.makeText(getApplicationContext(), "绑定成功", Toast.LENGTH_LONG).show();
                // Finishing is delayed 2000 ms so the success toast is seen before the screen
                // closes.
                new Handler().postDelayed(BindingPhoneActivity.this::finish, 2000);
            } else {
                Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
            }
        }
    };


    private void initAgreement() {
        // The span offsets below are character indices into this exact string, so changing the
        // wording requires recomputing them.
        SpannableString mSpannableString = new SpannableString("我已阅读并同意《示例城用户服务协议》、《示例城隐私政策》");

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BindingPhoneActivity.this, UserAgreementActivity.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                // Clears the highlight background that a pressed link would otherwise show.
                ds.bgColor = getResources().getColor(android.R.color.transparent);
            }
        };

        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BindingPhoneActivity.this, AgreementPolicyActivity.class);
                startActivity(intent);

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.bgColor = getResources().getColor(android.R.color.transparent);
            }
        };

        // Index 7 is the first 《 after the seven-character lead-in, so 7–18 covers the
        // user-agreement title. Index 18 is the separating 、. Indices 19–28 cover the policy
        // title, ending at the string's length of 28.
        mSpannableString.setSpan(clickableSpan, 7, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#487efe")), 7, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSpannableString.setSpan(clickableSpan1, 19, 28, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#487efe")), 19, 28, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.terms.setText(mSpannableString);
        // Without LinkMovementMethod the TextView would not pass touches to the ClickableSpans.
        binding.terms.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void init() {
        binding.close.setOnClickListener(v -> finish());

        binding.getVerificationCodeButton.setOnClickListener(v -> {
            // While the countdown runs, the button reports the remaining whole seconds instead of
            // sending another request.
            if (binding.getVerificationCodeButton.isCounting()) {
                Toast.makeText(getApplicationContext(), String.format(Locale.CHINESE, "请%d秒后再重新获取！", binding.getVerificationCodeButton.getSeconds()), Toast.LENGTH_LONG).show();
            } else if (TextUtils.isEmpty(binding.username.getText())) {
                Toast.makeText(getApplicationContext(), "手机号码不能为空", Toast.LENGTH_LONG).show();
            } else {
                // Matches exactly 11 characters: a 1, one character from the bracket class, then
                // nine digits. For example, 13812345678 matches but 12812345678 does not.
                Pattern pattern = Pattern.compile("^1[3|4|5|6|7|8|9][0-9]\\d{8}$");
                Matcher matcher = pattern.matcher(binding.username.getText().toString());
                if (matcher.matches()) {
                    progressDialog = ProgressDialog.show(BindingPhoneActivity.this, "", "正在获取验证码", true);
                    JSONObject object = new JSONObject();
                    object.put("phone", binding.username.getText().toString().trim());
                    // getStringExtra returns null when the starting intent has no "scene" extra.
                    object.put("bizScene", getIntent().getStringExtra("scene"));
                    MessageManager.getInstance().sendMessage(MessageManager.MessageType.CodeForBindingPhoneRequest, object);
                } else {
                    Toast.makeText(getApplicationContext(), "手机号码格式有误", Toast.LENGTH_LONG).show();
                }
            }

        });

        // The listener fires only on changes, so the two lines after it copy the checkbox's
        // current state onto the button once at startup. An unchecked box leaves the button
        // disabled at 30% opacity.
        binding.isAgree.setOnCheckedChangeListener((buttonView, isChecked) -> {
            binding.confirm.setEnabled(isChecked);
            binding.confirm.setAlpha(isChecked ? 1f : 0.3f);
        });
        binding.confirm.setEnabled(binding.isAgree.isChecked());
        binding.confirm.setAlpha(binding.isAgree.isChecked() ? 1f : 0.3f);

        binding.confirm.setOnClickListener(v -> {
            // Repeats the agreement check even though the button is disabled while the box is
            // unchecked.
            if (binding.isAgree.isChecked()) {
                if (TextUtils.isEmpty(binding.username.getText())) {
                    Toast.makeText(getApplicationContext(), "请输入手机号", Toast.LENGTH_LONG).show();
                    return;
                }

                Pattern pattern = Pattern.compile("^1[3|4|5|6|7|8|9][0-9]\\d{8}$");
                Matcher matcher = pattern.matcher(binding.username.getText().toString());
                if (!matcher.matches()) {
                    Toast.makeText(getApplicationContext(), "手机号码格式有误", Toast.LENGTH_LONG).show();
                    return;
                }

                if (TextUtils.isEmpty(binding.password.getText())) {
                    Toast.makeText(getApplicationContext(), "验证码不能为空", Toast.LENGTH_LONG).show();
                    return;
                }

                // Matches exactly six digits: one digit followed by five more. For example,
                // "012345" passes but "12345" and "12a456" do not.
                pattern = Pattern.compile("^[0-9]\\d{5}$");
                matcher = pattern.matcher(binding.password.getText().toString());
                if (matcher.matches()) {
                    progressDialog = ProgressDialog.show(BindingPhoneActivity.this, "", "绑定中...", true);
                    JSONObject object = new JSONObject();
                    object.put("phone", binding.username.getText().toString().trim());
                    object.put("smsCode", binding.password.getText().toString().trim());
                    object.put("scene", getIntent().getStringExtra("scene"));
                    // The "params" extra is forwarded unchanged to whatever handles
                    // BindingPhoneRequest.
                    object.put("params", getIntent().getSerializableExtra("params"));
                    MessageManager.getInstance().sendMessage(MessageManager.MessageType.BindingPhoneRequest, object);
                } else {
                    Toast.makeText(getApplicationContext(), "请输入6位数字验证码", Toast.LENGTH_LONG).show();
                }

            }
        });

    }


}
