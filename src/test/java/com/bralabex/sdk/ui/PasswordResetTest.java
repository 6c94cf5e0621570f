/*
 * Walks the two-step password reset. First, the phone and SMS code are verified through JS; then a
 * new password is entered twice and sent. firstStep leaves the screen on step two, where
 * password_confirm is shown, and confirm fills both password fields and taps confirm. The tests
 * cover the rule for new passwords, a mismatch caught locally, and a refused reset that unlocks
 * the form.
 */
package com.bralabex.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.bralabex.fendetra.JsSide;
import com.bralabex.sdk.LoginActivity;
import com.bralabex.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PasswordResetTest {
    private final JsSide js = new JsSide().listen();

    private void type(ResetPasswordActivity reset, int id, String text) {
        ((EditText) reset.findViewById(id)).setText(text);
    }

    /** Step one, answered by JS: the second step shows. */
    private ResetPasswordActivity firstStep(ResetPasswordActivity reset) {
        type(reset, R.id.username, "13812345678");
        reset.findViewById(R.id.get_verification_code_button).performClick();
        assertEquals(new JSONObject().fluentPut("type", "getCodeForResetPassword").fluentPut("phone", "13812345678"), js.last());
        js.answer("getCodeForResetPassword", 200);
        type(reset, R.id.password, "123456");
        reset.findViewById(R.id.next).performClick();
        // The code goes as smsCode, read from the same password field that later takes the new
        // password.
        assertEquals(new JSONObject().fluentPut("type", "resetPassword").fluentPut("phone", "13812345678").fluentPut("smsCode", "123456"), js.last());
        js.answer("resetPassword", 200);
        // Idling lets the switch to step two run before its field is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(reset.findViewById(R.id.password_confirm).isShown());
        return reset;
    }

    private void confirm(ResetPasswordActivity reset, String password, String again) {
        type(reset, R.id.password, password);
        type(reset, R.id.password_confirm, again);
        reset.findViewById(R.id.confirm).performClick();
    }

    @Test
    public void passwordReset() {
        js.call("ActionControllerModule", "startLoginActivity");
        LoginActivity login = JsSide.follow(js.page, LoginActivity.class).get();
        login.findViewById(R.id.switch_login).performClick();
        // In password mode, the code button opens the reset screen.
        login.findViewById(R.id.get_verification_code_button).performClick();
        ResetPasswordActivity reset = firstStep(JsSide.follow(login, ResetPasswordActivity.class).get());

        confirm(reset, "Abcdef12", "Abcdef12");
        // The confirm message holds only the type and the new password; the phone was sent in step
        // one.
        assertEquals(new JSONObject().fluentPut("type", "resetPasswordConfirm").fluentPut("password", "Abcdef12"), js.last());
        js.answer("resetPasswordConfirm", 200);
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(reset.isFinishing());
    }

    @Test
    public void newPasswordMustKeepTheRuleAndMatch() {
        ResetPasswordActivity reset = firstStep(Robolectric.buildActivity(ResetPasswordActivity.class).setup().get());
        // Counts the messages so far, so the checks below can show that the loop sends none.
        int sent = js.answers.size();
        // Each of these fails one part of the rule: no upper case, no lower case, no digit, only
        // seven characters, and a space.
        for (String weak : new String[]{"abcdef12", "ABCDEF12", "Abcdefgh", "Abcde12", "Abcdef 12"}) {
            confirm(reset, weak, weak);
            assertEquals(weak, "密码必须包含大小写字母和数字，长度8-32位", ShadowToast.getTextOfLatestToast());
        }
        confirm(reset, "Abcdef12", "Abcdef13");
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, js.answers.size());
    }

    @Test
    public void refusedResetUnlocksTheFormAgain() {
        ResetPasswordActivity reset = firstStep(Robolectric.buildActivity(ResetPasswordActivity.class).setup().get());
        confirm(reset, "Abcdef12", "Abcdef12");
        // The form locks while the request is pending.
        assertFalse(reset.findViewById(R.id.confirm).isEnabled());
        js.answer("resetPasswordConfirm", 500);

        assertEquals("错误500", ShadowToast.getTextOfLatestToast());
        assertTrue(reset.findViewById(R.id.confirm).isEnabled());
        assertTrue(reset.findViewById(R.id.password).isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Unlike the success path, no close follows after 2 s.
        assertFalse(reset.isFinishing());
    }
}
