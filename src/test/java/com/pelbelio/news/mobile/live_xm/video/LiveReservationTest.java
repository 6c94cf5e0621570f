/*
 * Opens the live reservation dialog, either through LivePlayRequest.liveReserva or through the
 * reserve button of VideoNewPlayActivity. Each test drives the phone, code and confirm fields,
 * reading outcomes from toasts and from whether the dialog still shows. The third test saves a
 * config with liveVersion "V2" and points TmOkClient.SAAS_V2 at the local server. It then saves an
 * empty config again at its end, because AppConfiger's saved config is shared by later code.
 */
package com.pelbelio.news.mobile.live_xm.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.caldavel.backend.BackendRunner;
import com.ixnevex.fc.android.sdk.core.config.Config;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.VideoNewPlayActivity;
import com.pelbelio.news.mobile.live_xm.common.AppConfiger;
import com.pelnelix.ventures.devkit.DevkitBackend;
import com.pelnelix.ventures.devkit.network.TmOkClient;
import com.pelnelix.ventures.devkit.pojo.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** Reserving a live with a phone number and the SMS code sent to it, on the V1 or the V2 API, from the player of a live not yet started. */
@RunWith(BackendRunner.class)
public class LiveReservationTest {

    @Test
    public void refusesABadNumberThenConfirmsWithTheSentCode() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The dialog is read right after the call, so liveReserva must show it before returning.
        new LivePlayRequest(activity).liveReserva(12);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText phone = dialog.findViewById(R.id.edit_phone);
        EditText code = dialog.findViewById(R.id.edit_code);
        TextView getCode = dialog.findViewById(R.id.text_getCode);

        phone.setText("12345");
        getCode.performClick();
        // The toast for "12345" is checked without waiting, so the format check runs before any
        // request.
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());

        phone.setText("13800138000");
        getCode.performClick();
        // A valid 11-digit number gets "验证码已发送" (code sent), which arrives later and is therefore
        // awaited.
        BackendRunner.await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // Once the code is sent, the button shows a countdown whose text ends in "s".
        assertTrue(getCode.getText().toString().endsWith("s"));

        code.setText("246810");
        dialog.findViewById(R.id.text_sure).performClick();
        // The code "246810" confirms the reservation: the success toast appears and the dialog is
        // dismissed.
        BackendRunner.await(() -> "预约成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aLiveNotStartedOffersReservationAndAWrongCodeKeepsTheDialog() {
        // Live 14 is one not yet started, so the reserve button turns visible after the live
        // loads; the id goes in "PARAM_LIVE_ID".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoNewPlayActivity.class).putExtra("PARAM_LIVE_ID", 14);
        VideoNewPlayActivity screen = Robolectric.buildActivity(VideoNewPlayActivity.class, intent).setup().get();
        View reserve = screen.findViewById(R.id.reserve_btn);
        BackendRunner.await(() -> reserve.getVisibility() == View.VISIBLE);
        reserve.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_phone)).setText("13900139000");
        dialog.findViewById(R.id.text_getCode).performClick();
        BackendRunner.await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) dialog.findViewById(R.id.edit_code)).setText("000000");
        dialog.findViewById(R.id.text_sure).performClick();
        BackendRunner.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After "验证码错误" (wrong code) for "000000", the dialog stays open for another try.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void theV2ApiOnTheSaasDomainWhenTheConfigSaysSo() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AppConfig.Config config = new AppConfig.Config();
        config.liveVersion = "V2";
        // The "domain" header is set to the SDK's base URL.
        config.header = Collections.singletonMap("domain", Config.getInstance().getBaseUrl());
        AppConfiger.getInstance().saveConfig(activity, config);
        // SAAS_V2 is a static field, so the V2 requests made from here on go to the test server.
        TmOkClient.SAAS_V2 = DevkitBackend.server();
        new LivePlayRequest(activity).liveReserva(11);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_phone)).setText("13700137000");
        dialog.findViewById(R.id.text_getCode).performClick();
        BackendRunner.await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // An empty config replaces the V2 one, so the "V2" setting does not carry into later
        // tests.
        AppConfiger.getInstance().saveConfig(activity, new AppConfig.Config());
    }
}
