/*
 * Checks that the verification-code button's 60-second countdown survives activity recreation and
 * a pause. It also checks that a countdown which ran out while no screen existed is over when a
 * new screen opens. The countdown starts only once JS answers getCode with 200, which codeSent
 * arranges. Time is moved by idling Robolectric's main looper.
 */
package com.bralabex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.bralabex.fendetra.JsSide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CountDownTextViewTest {
    private final JsSide js = new JsSide().listen();

    /** The login screen, with a code sent and its 60 s countdown started. */
    private ActivityController<LoginActivity> codeSent() {
        js.call("ActionControllerModule", "startLoginActivity");
        ActivityController<LoginActivity> login = JsSide.follow(js.page, LoginActivity.class);
        ((EditText) login.get().findViewById(R.id.username)).setText("13812345678");
        login.get().findViewById(R.id.get_verification_code_button).performClick();
        js.answer("getCode", 200);
        return login;
    }

    private static CountDownTextView button(ActivityController<LoginActivity> login) {
        return login.get().findViewById(R.id.get_verification_code_button);
    }

    @Test
    public void countDownAcrossRecreation() {
        ActivityController<LoginActivity> login = codeSent();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // 10 s of the 60 s have run, leaving 50.
        assertEquals("50秒重新获取", button(login).getText().toString());

        login.recreate();
        assertTrue(button(login).isCounting());
        // the 50 s kept, less the few real milliseconds the recreation took
        assertTrue(button(login).getText().toString().matches("(50|49)秒重新获取"));
        // 51 s covers the 50 s left plus the small loss from the recreation, so the countdown has
        // ended and the button shows its idle text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(51));
        assertEquals("获取验证码", button(login).getText().toString());
        assertFalse(button(login).isCounting());
    }

    @Test
    public void countDownGoesOnWhenTheScreenComesBackFromAPause() {
        ActivityController<LoginActivity> login = codeSent();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        login.pause().resume().windowFocusChanged(true);
        // After 1 s and the pause, 61 s is well past the 59 s left.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取验证码", button(login).getText().toString());
    }

    @Test
    public void countDownThatEndedWhileAwayIsOverAndEachTypeKeepsItsOwn() throws InterruptedException {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        // The 400 ms sleep below outlasts this countdown, so the test treats the argument as
        // milliseconds.
        button(login).startCountDown(300);
        login.pause().stop().destroy();
        // A different screen type's button shows no countdown, even though the login one was
        // started.
        assertFalse(((CountDownTextView) Robolectric.buildActivity(BindingPhoneActivity.class).setup().get()
                .findViewById(R.id.get_verification_code_button)).isCounting());
        // the view reads the wall clock
        Thread.sleep(400);

        // A new login screen finds its countdown already expired by the wall clock and shows the
        // idle text.
        CountDownTextView again = button(Robolectric.buildActivity(LoginActivity.class).setup());
        assertFalse(again.isCounting());
        assertEquals("获取验证码", again.getText().toString());
    }
}
