/*
 * Presents a phone-number login screen that switches between SMS-code and password modes and
 * checks the input locally. It does not call a server itself: every network action goes to the
 * MessageManager singleton as a typed JSON message. The button handlers in init build requests
 * such as CodeRequest or LoginRequest, show a blocking progress dialog and return. The matching
 * response message later reaches the listener field, which dismisses that dialog, shows the result
 * and finishes the activity on success. The loginType field is state shared by the mode switch and
 * the submit path, and the listener stays registered from onCreate until onDestroy.
 */
package com.bralabex.sdk;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.alibaba.fastjson.JSONObject;
import com.bralabex.sdk.databinding.ActivityLoginBinding;
import com.bralabex.sdk.ui.ResetPasswordActivity;

import java.util.Locale;
import java.util.regex.Pattern;

public class LoginActivity extends AppCompatActivity {
    private String TAG = "LoginActivity";

    public enum LoginType {
        PASSWORD, // 密码登录
        CODE // 验证码登录
    }

    private ActivityLoginBinding binding;

    /**
     * Starts in code mode and flips on each switchLogin tap. The login and verification-code
     * handlers read it at click time to choose their validation rules and request fields.
     */
    private LoginType loginType = LoginType.CODE;
    /**
     * Holds the most recent dialog shown by a code or login request, and every response branch
     * dismisses whichever dialog it refers to. It stays null until the first request, which is why
     * each branch checks it first.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 布局延伸到状态栏区域
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        Log.i(TAG, Float.toString(Util.convertDpToPixel(44, getApplicationContext())));
        // 设置状态栏字体颜色
        WindowInsetsControllerCompat windowInsetsController = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        // Passing true asks for dark status-bar icons, which suit a light background under the
        // status bar that the layout now draws into.
        windowInsetsController.setAppearanceLightStatusBars(true);



        binding = ActivityLoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());


        initAgreement();
        init();

        // Registered only after the views exist, because the listener writes to binding.
        MessageManager.getInstance().addMessageListener(listener);
    }

    /**
     * Builds the agreement line with two tappable titles. Offsets 7 to 18 cover the first title
     * including both of its brackets (characters 7 through 17), and character 18, the separating
     * comma, stays plain. Offsets 19 to 28 cover the second title up to the end of the
     * 28-character string. Each range also gets a blue ForegroundColorSpan, so changing the text
     * means moving all four pairs of offsets.
     */
    private void initAgreement() {
        SpannableString spanString = new SpannableString("我已阅读并同意《i汕尾用户服务协议》、《i汕尾隐私政策》");
        // Overrides drawing only to remove the default link underline and highlight; the link
        // color comes from the separate ForegroundColorSpan.
        ClickableSpan span1 = new ClickableSpan() {

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // 去掉下划线
                ds.setUnderlineText(false);
                // 去掉点击文本的背景色
                ds.bgColor = getResources().getColor(android.R.color.transparent);
            }

            @Override
            public void onClick(@NonNull View widget) {
                // Opens the first document screen, which fetches its HTML through MessageManager.
                Intent intent = new Intent(LoginActivity.this, UserAgreementActivity.class);
                startActivity(intent);
            }
        };
        ClickableSpan span2 = new ClickableSpan() {

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // 去掉下划线
                ds.setUnderlineText(false);
                // 去掉点击文本的背景色
                ds.bgColor = getResources().getColor(android.R.color.transparent);
            }

            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(LoginActivity.this, AgreementPolicyActivity.class);
                startActivity(intent);
            }
        };
        spanString.setSpan(span1, 7, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#487efe")), 7, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(span2, 19, 28, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#487efe")), 19, 28, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        binding.terms.setText(spanString);
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpans.
        binding.terms.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Attaches a handler to each control. The handlers run on the UI thread and send their
     * requests synchronously, so a listener that replies at once runs before the handler returns.
     */
    private void init() {
        binding.close.setOnClickListener(v -> {
            finish();
        });

        binding.switchLogin.setOnClickListener(v -> {
            // Toggles the mode and then relabels the screen. In CODE mode the field takes digits
            // and the side button requests a code; in PASSWORD mode the same button opens password
            // reset.
            loginType = loginType == LoginType.CODE ? LoginType.PASSWORD : LoginType.CODE;
            if (loginType.equals(LoginType.CODE)) {
                binding.passwordTitle.setText("验证码");
                binding.password.setInputType(InputType.TYPE_CLASS_NUMBER);
                binding.getVerificationCodeButton.setText("获取验证码");
                binding.switchLogin.setText("账号密码登录");
            } else if (loginType.equals(LoginType.PASSWORD)) {
                binding.passwordTitle.setText("密码");
                // 128 is InputType's password text variation, so adding it to TYPE_CLASS_TEXT
                // makes the field mask its characters.
                binding.password.setInputType(128 + InputType.TYPE_CLASS_TEXT);
                binding.getVerificationCodeButton.setText("忘记密码");
                binding.switchLogin.setText("验证码登录");
            }
        });

        // 获取验证码
        binding.getVerificationCodeButton.setOnClickListener(v -> {
            // The side button's job depends on loginType: it either requests an SMS code or opens
            // ResetPasswordActivity.
            if (loginType.equals(LoginType.CODE)) {
                // While the countdown started by an earlier successful request is running, no new
                // request is sent, and the toast shows the seconds left from getSeconds.
                if (binding.getVerificationCodeButton.isCounting()) {
                    Toast.makeText(getApplicationContext(), String.format(Locale.CHINESE, "请%d秒后再重新获取！", binding.getVerificationCodeButton.getSeconds()), Toast.LENGTH_LONG).show();
                } else {
                    // 验证手机号码
                    if (TextUtils.isEmpty(binding.username.getText())) {
                        Toast.makeText(getApplicationContext(), "手机号码不能为空", Toast.LENGTH_LONG).show();
                    } else {
                        // Accepts 11-digit numbers that start with 1 and have a second digit from
                        // 3 to 9. For example, 13812345678 passes, while 12812345678 and the
                        // 10-digit 1381234567 fail. The check runs on the untrimmed text, so a
                        // leading space fails it even though the value sent is trimmed.
                        Pattern pattern = Pattern.compile("^1[3|4|5|6|7|8|9][0-9]\\d{8}$");
                        if (pattern.matcher(binding.username.getText().toString()).matches()) {
                            // The four-argument show gives an indeterminate dialog the user cannot
                            // cancel, so it blocks the screen until a CodeResponse dismisses it.
                            progressDialog = ProgressDialog.show(LoginActivity.this, "", "正在获取验证码", true);
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("phone", binding.username.getText().toString().trim());
                            // Delivered at once to every registered listener, this activity's own
                            // included, which ignores request types. The CodeResponse must be sent
                            // back later by some other sender.
                            MessageManager.getInstance().sendMessage(MessageManager.MessageType.CodeRequest, jsonObject);
                        } else {
                            Toast.makeText(getApplicationContext(), "手机号码格式有误", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            } else {
                Intent intent = new Intent(LoginActivity.this, ResetPasswordActivity.class);
                startActivity(intent);
            }
        });

        // 是否同意协议
        binding.isAgree.setOnCheckedChangeListener((buttonView, isChecked) -> {
            binding.login.setEnabled(isChecked);
            binding.login.setAlpha(isChecked ? 1.0f : 0.3f);
        });
        // The change listener fires only on later changes, so the starting enabled state and the
        // 30% alpha are copied here from the checkbox's current value.
        binding.login.setEnabled(binding.isAgree.isChecked());
        binding.login.setAlpha(binding.isAgree.isChecked() ? 1.0f : 0.3f);

        // 登录
        binding.login.setOnClickListener(v -> {
            // A second guard besides the disabled state; when the box is unchecked the click does
            // nothing and shows no toast.
            if (binding.isAgree.isChecked()) {
                // 验证手机号码
                if (TextUtils.isEmpty(binding.username.getText())) {
                    Toast.makeText(getApplicationContext(), "请输入手机号", Toast.LENGTH_LONG).show();
                } else {
                    Pattern pattern = Pattern.compile("^1[3|4|5|6|7|8|9][0-9]\\d{8}$");
                    if (!pattern.matcher(binding.username.getText().toString()).matches()) {
                        Toast.makeText(getApplicationContext(), "手机号码格式有误", Toast.LENGTH_LONG).show();
                    } else {
                        // 验证用户密码
                        if (TextUtils.isEmpty(binding.password.getText())) {
                            // The empty-field message depends on the mode, since the same field
                            // holds either the code or the password.
                            if (loginType.equals(LoginType.CODE)) {
                                Toast.makeText(getApplicationContext(), "验证码不能为空", Toast.LENGTH_LONG).show();
                            } else if (loginType.equals(LoginType.PASSWORD)) {
                                Toast.makeText(getApplicationContext(), "密码不能为空", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            if (loginType.equals(LoginType.CODE)) {
                                // Requires exactly six digits, the first class plus five more. For
                                // example, 123456 passes, while 12345 and 12a456 fail, and the
                                // early return skips both the dialog and the request.
                                pattern = Pattern.compile("^[0-9]\\d{5}$");
                                if (!pattern.matcher(binding.password.getText().toString()).matches()) {
                                    Toast.makeText(getApplicationContext(), "请输入6位数字验证码", Toast.LENGTH_LONG).show();
                                    return;
                                }
                            } else if (loginType.equals(LoginType.PASSWORD)) {
                                // 校验格式
                                pattern = Pattern.compile("^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])[0-9a-zA-Z~!@#$%^&*_\\-+=`|\\\\(){}\\[\\]:;\"'<>,.?/]{8,32}$");
                                // Needs at least one digit, one lowercase and one uppercase
                                // letter, and 8 to 32 characters drawn from letters, digits and
                                // the listed symbols. For example, Abcdefg1 passes, while abcdefg1
                                // (no capital) and Abc1 (four characters) fail. Spaces are not in
                                // the allowed set.
                                if (!pattern.matcher(binding.password.getText().toString()).matches()) {
                                    Toast.makeText(getApplicationContext(), "密码必须包含大小写字母和数字，长度8-32位", Toast.LENGTH_LONG).show();
                                    return;
                                }
                            }
                            // Reached only after every check passes in either mode.
                            progressDialog = ProgressDialog.show(LoginActivity.this, "", "正在登录中", true);
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("phone", binding.username.getText().toString().trim());
                            // The sms mode sends smsCode and the pwd mode sends password; the
                            // phone field is common to both.
                            if (loginType.equals(LoginType.CODE)) {
                                jsonObject.put("loginMode", "sms");
                                jsonObject.put("smsCode", binding.password.getText().toString().trim());
                            } else if (loginType.equals(LoginType.PASSWORD)) {
                                jsonObject.put("loginMode", "pwd");
                                jsonObject.put("password", binding.password.getText().toString().trim());
                            }
                            MessageManager.getInstance().sendMessage(MessageManager.MessageType.LoginRequest, jsonObject);
                        }
                    }
                }
            }
        });



        // Unlike the main login button, these stay enabled and show a toast when the agreement is
        // unchecked. They send a request with no payload and no progress dialog.
        binding.yxqLogin.setOnClickListener(v -> {
            if (!binding.isAgree.isChecked()) {
                Toast.makeText(getApplicationContext(), "请先勾选协议", Toast.LENGTH_LONG).show();
            } else {
                MessageManager.getInstance().sendMessage(MessageManager.MessageType.YxqLoginRequest);
            }
        });

        binding.wxlogin.setOnClickListener(v -> {
            if (!binding.isAgree.isChecked()) {
                Toast.makeText(getApplicationContext(), "请先勾选协议", Toast.LENGTH_LONG).show();
            } else {
                MessageManager.getInstance().sendMessage(MessageManager.MessageType.WxLoginRequest);
            }
        });
    }

    /**
     * Dispatches on message type, and any other type falls through untouched, including the
     * requests this activity sends itself. It runs on whatever thread called sendMessage and
     * touches views, so responses have to be sent from the UI thread.
     */
    private final MessageManager.MessageListener listener = message -> {
        if (message.getType().equals(MessageManager.MessageType.CodeResponse)) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            JSONObject content = message.getContent();
            JSONObject data = content.getJSONObject("data");
            // fastjson's getIntValue yields 0 when code is absent, so a missing code takes the
            // failure branch and shows the msg field.
            if (data.getIntValue("code") == 200) {
                Toast.makeText(getApplicationContext(), "验证码已发送", Toast.LENGTH_LONG).show();
                // Starts the cooldown that the click handler checks through isCounting, with 60000
                // passed as its length.
                binding.getVerificationCodeButton.startCountDown(60000);
            } else {
                Toast.makeText(getApplicationContext(), data.getString("msg"), Toast.LENGTH_LONG).show();
            }
        } else if (message.getType().equals(MessageManager.MessageType.LoginResponse)) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            JSONObject content = message.getContent();
            JSONObject data = content.getJSONObject("data");
            if (data.getIntValue("code") == 200) {
                Toast.makeText(getApplicationContext(), "登录成功", Toast.LENGTH_LONG).show();
                LoginActivity.this.finish();
            } else {
                Toast.makeText(getApplicationContext(), data.getString("msg"), Toast.LENGTH_LONG).show();
            }
        } else if (message.getType().equals(MessageManager.MessageType.YxqLoginResponse)) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            JSONObject content = message.getContent();
            JSONObject data = content.getJSONObject("data");
            // params is forwarded untouched to BindingPhoneActivity when login does not succeed.
            JSONObject params = content.getJSONObject("params");
            if (data.getIntValue("code") == 200) {
                Toast.makeText(getApplicationContext(), "登录成功", Toast.LENGTH_LONG).show();
                LoginActivity.this.finish();
            } else {
                // Any non-200 code, not one specific value, leads to phone binding with scene
                // yxq_bind, and this screen closes in both outcomes.
                Intent intent = new Intent(LoginActivity.this, BindingPhoneActivity.class);
                intent.putExtra("scene", "yxq_bind");
                intent.putExtra("params", params);
                startActivity(intent);
                LoginActivity.this.finish();
            }
        } else if (message.getType().equals(MessageManager.MessageType.WxLoginResponse)) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            JSONObject content = message.getContent();
            JSONObject data = content.getJSONObject("data");
            JSONObject params = content.getJSONObject("params");
            if (data.getIntValue("code") == 200) {
                Toast.makeText(getApplicationContext(), "登录成功", Toast.LENGTH_LONG).show();
                LoginActivity.this.finish();
            } else if (data.getIntValue("code") == 10416) {
                Intent intent = new Intent(LoginActivity.this, BindingPhoneActivity.class);
                intent.putExtra("scene", "wechat_bind");
                intent.putExtra("params", params);
                startActivity(intent);
                LoginActivity.this.finish();
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();

        // Passes the pause on to the countdown button so it can react to the screen leaving the
        // foreground.
        binding.getVerificationCodeButton.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Needed because the singleton keeps a strong reference to this listener, which captures
        // the activity. Without removal, the destroyed activity stays reachable and keeps
        // receiving responses that touch its views.
        MessageManager.getInstance().removeMessageListener(listener);
    }
}
