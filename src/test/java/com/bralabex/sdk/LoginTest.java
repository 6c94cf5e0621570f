/*
 * Works the native login screen as a user would, with JsSide standing in for the script that
 * answers its requests. Each form checks its input before sending anything, so the failure cases
 * assert an empty js.answers. A request is answered with js.answer and a status code: 200 means
 * success, and other codes show as an error toast. Third-party logins send unbound accounts to
 * phone binding.
 */
package com.bralabex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bralabex.fendetra.JsSide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private final JsSide js = new JsSide().listen();
    private final LoginActivity login;

    /**
     * Runs before each test, because JUnit builds one instance per test method. Every test
     * therefore starts on a freshly opened login screen.
     */
    public LoginTest() {
        js.call("ActionControllerModule", "startLoginActivity");
        login = JsSide.follow(js.page, LoginActivity.class).get();
    }

    private void type(int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    private void tap(int id) {
        login.findViewById(id).performClick();
    }

    private CountDownTextView codeButton() {
        return login.findViewById(R.id.get_verification_code_button);
    }

    @Test
    public void login() {
        type(R.id.username, "13812345678");
        tap(R.id.get_verification_code_button);
        // The code request carries exactly the phone and the type, nothing else.
        assertEquals(new JSONObject().fluentPut("phone", "13812345678").fluentPut("type", "getCode"), js.last());
        js.answer("getCode", 200);
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        assertTrue(codeButton().isCounting());

        // In code mode the password field holds the SMS code, as the smsCode value below shows.
        type(R.id.password, "123456");
        ((CheckBox) login.findViewById(R.id.is_agree)).setChecked(true);
        tap(R.id.login);
        assertEquals("login", js.last().getString("type"));
        assertEquals("sms", js.last().getString("loginMode"));
        assertEquals("123456", js.last().getString("smsCode"));
        js.answer("login", 200);

        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());
    }

    @Test
    public void phoneNumberIsCheckedBeforeAnyRequest() {
        tap(R.id.get_verification_code_button);
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        // Eleven digits alone do not pass: this number has the right length but is refused for its
        // format.
        type(R.id.username, "12812345678");
        tap(R.id.get_verification_code_button);
        assertEquals("手机号码格式有误", ShadowToast.getTextOfLatestToast());
        ((CheckBox) login.findViewById(R.id.is_agree)).setChecked(true);
        // With the agreement ticked, an empty phone on login gets its own message, distinct from
        // the code button's.
        type(R.id.username, "");
        tap(R.id.login);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // None of the three taps reached JS.
        assertTrue(js.answers.isEmpty());
    }

    @Test
    public void noNewCodeWhileTheCountdownRuns() {
        type(R.id.username, "13812345678");
        tap(R.id.get_verification_code_button);
        js.answer("getCode", 200);
        // A second tap during the countdown is refused locally, so js.answers stays at the one
        // code request.
        tap(R.id.get_verification_code_button);

        assertEquals("请60秒后再重新获取！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, js.answers.size());
    }

    @Test
    public void refusedCodeShowsWhyAndStartsNoCountdown() {
        type(R.id.username, "13812345678");
        tap(R.id.get_verification_code_button);
        // A non-200 status shows as an error toast carrying the code, and leaves the button free.
        js.answer("getCode", 500);

        assertEquals("错误500", ShadowToast.getTextOfLatestToast());
        assertFalse(codeButton().isCounting());
    }

    @Test
    public void loginWaitsForTheAgreement() {
        // The login button stays disabled until the agreement box is ticked. The WeChat button
        // stays tappable but refuses with a toast.
        assertFalse(login.findViewById(R.id.login).isEnabled());
        tap(R.id.wxlogin);
        assertEquals("请先勾选协议", ShadowToast.getTextOfLatestToast());
        assertTrue(js.answers.isEmpty());

        ((CheckBox) login.findViewById(R.id.is_agree)).setChecked(true);
        assertTrue(login.findViewById(R.id.login).isEnabled());
        tap(R.id.wxlogin);
        assertEquals("wxLogin", js.last().getString("type"));
    }

    @Test
    public void codeMustBeSixDigits() {
        type(R.id.username, "13812345678");
        // Five digits is refused: the code must be exactly six.
        type(R.id.password, "12345");
        ((CheckBox) login.findViewById(R.id.is_agree)).setChecked(true);
        tap(R.id.login);

        assertEquals("请输入6位数字验证码", ShadowToast.getTextOfLatestToast());
        assertTrue(js.answers.isEmpty());
    }

    @Test
    public void passwordModeSendsAPasswordThatKeepsTheRule() {
        // Switching to password mode relabels the field and turns the code button into a
        // forgot-password link.
        tap(R.id.switch_login);
        assertEquals("密码", ((TextView) login.findViewById(R.id.password_title)).getText().toString());
        assertEquals("忘记密码", codeButton().getText().toString());
        type(R.id.username, "13812345678");
        ((CheckBox) login.findViewById(R.id.is_agree)).setChecked(true);
        // This password has lower case and digits but no upper case, so the 8-32 rule refuses it.
        type(R.id.password, "abcdef12");
        tap(R.id.login);
        assertEquals("密码必须包含大小写字母和数字，长度8-32位", ShadowToast.getTextOfLatestToast());
        assertTrue(js.answers.isEmpty());

        type(R.id.password, "Abcdef12");
        tap(R.id.login);
        assertEquals("pwd", js.last().getString("loginMode"));
        assertEquals("Abcdef12", js.last().getString("password"));
        // A refused login shows the status and keeps the screen open.
        js.answer("login", 401);
        assertEquals("错误401", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void yxqLoginOfAnUnboundAccountBindsAPhoneWithItsParams() {
        ((CheckBox) login.findViewById(R.id.is_agree)).setChecked(true);
        tap(R.id.yxq_login);
        assertEquals("yxqLogin", js.last().getString("type"));
        // A 401 with params closes login, and the binding screen then sends those params back with
        // its bind request.
        js.answer("yxqLogin", 401, "params", new JSONObject().fluentPut("openId", "o1"));
        assertTrue(login.isFinishing());

        BindingPhoneActivity binding = JsSide.follow(login, BindingPhoneActivity.class).get();
        ((EditText) binding.findViewById(R.id.username)).setText("13812345678");
        ((EditText) binding.findViewById(R.id.password)).setText("123456");
        ((CheckBox) binding.findViewById(R.id.is_agree)).setChecked(true);
        binding.findViewById(R.id.confirm).performClick();

        assertEquals("yxq_bind", js.last().getString("scene"));
        assertEquals("o1", js.last().getJSONObject("params").getString("openId"));
    }

    @Test
    public void weChatAccountWithoutPhoneGoesToPhoneBinding() {
        ((CheckBox) login.findViewById(R.id.is_agree)).setChecked(true);
        tap(R.id.wxlogin);
        // The code 10416 from wxLogin leads straight to binding with the wechat_bind scene.
        js.answer("wxLogin", 10416);

        Intent binding = shadowOf(login).getNextStartedActivity();
        assertEquals(BindingPhoneActivity.class.getName(), binding.getComponent().getClassName());
        assertEquals("wechat_bind", binding.getStringExtra("scene"));
        assertTrue(login.isFinishing());
    }
}
