/*
 * Drives the phone-binding screen, opened either by AgreementModule with a scene and params or by
 * ActionControllerModule with neither. fill enters a valid phone and the given code, and ticks the
 * agreement. The code request tags its scene as bizScene, and the bind request passes scene and
 * params back to JS. Success toasts and closes the screen after a delay, so both outcome tests
 * idle 2 s before checking whether it is finishing.
 */
package com.bralabex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.bralabex.fendetra.JsSide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PhoneBindingTest {
    private final JsSide js = new JsSide().listen();

    private BindingPhoneActivity fill(BindingPhoneActivity binding, String code) {
        ((EditText) binding.findViewById(R.id.username)).setText("13812345678");
        ((EditText) binding.findViewById(R.id.password)).setText(code);
        ((CheckBox) binding.findViewById(R.id.is_agree)).setChecked(true);
        return binding;
    }

    @Test
    public void phoneBinding() {
        // The scene and params given here must come back unchanged in the bind request below.
        js.call("AgreementModule", "startBindingPhoneActivity", new JSONObject().fluentPut("scene", "wechat_bind").fluentPut("params", "p1"));
        BindingPhoneActivity binding = fill(JsSide.follow(js.page, BindingPhoneActivity.class).get(), "123456");

        binding.findViewById(R.id.get_verification_code_button).performClick();
        assertEquals("getCodeForBindingPhone", js.last().getString("type"));
        assertEquals("wechat_bind", js.last().getString("bizScene"));
        js.answer("getCodeForBindingPhone", 200);
        assertTrue(((CountDownTextView) binding.findViewById(R.id.get_verification_code_button)).isCounting());

        binding.findViewById(R.id.confirm).performClick();
        // This is an exact match: the bind message holds only these five keys.
        assertEquals(new JSONObject().fluentPut("type", "bindingPhone").fluentPut("phone", "13812345678")
                .fluentPut("smsCode", "123456").fluentPut("scene", "wechat_bind").fluentPut("params", "p1"), js.last());
        js.answer("bindingPhone", 200);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(binding.isFinishing());
    }

    @Test
    public void actionControllerBindsForYxq() {
        // Without arguments, the scene becomes yxq_bind and params an empty string.
        js.call("ActionControllerModule", "startBindingPhoneActivity");
        BindingPhoneActivity binding = fill(JsSide.follow(js.page, BindingPhoneActivity.class).get(), "123456");
        binding.findViewById(R.id.confirm).performClick();

        assertEquals("yxq_bind", js.last().getString("scene"));
        assertEquals("", js.last().getString("params"));
    }

    @Test
    public void refusedBindingShowsWhyAndStays() {
        js.call("ActionControllerModule", "startBindingPhoneActivity");
        BindingPhoneActivity binding = fill(JsSide.follow(js.page, BindingPhoneActivity.class).get(), "12345");
        // A five-digit code is refused before anything reaches JS.
        binding.findViewById(R.id.confirm).performClick();
        assertEquals("请输入6位数字验证码", ShadowToast.getTextOfLatestToast());
        assertTrue(js.answers.isEmpty());

        ((EditText) binding.findViewById(R.id.password)).setText("123456");
        binding.findViewById(R.id.confirm).performClick();
        js.answer("bindingPhone", 500);
        // This is the same 2 s as the success path, so a delayed close would have happened by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("错误500", ShadowToast.getTextOfLatestToast());
        assertFalse(binding.isFinishing());
    }
}
