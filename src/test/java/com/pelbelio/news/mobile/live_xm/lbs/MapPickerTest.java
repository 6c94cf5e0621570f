package com.pelbelio.news.mobile.live_xm.lbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;

import com.caldavel.app.DeviceLocation;
import com.pelbelio.news.mobile.live_xm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The map point picker centres on the location client's fix (the AMap stand-in takes the
 * platform's last known location) and confirms it with "lat", "lng" and "addr"; with no fix, it
 * says so and centres on the passed point (else its default one), which confirming then answers.
 */
@RunWith(RobolectricTestRunner.class)
public class MapPickerTest {

    @Test
    public void noFixConfirmsThePassedOrDefaultPoint() {
        MapAddressActivity activity = Robolectric.buildActivity(MapAddressActivity.class).setup().get();
        activity.findViewById(R.id.ensure).performClick();
        assertEquals("获取地址失败", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent answer = shadowOf(activity).getResultIntent();
        assertEquals(30.4969792709, answer.getDoubleExtra("lat", 0), 1e-9);
        assertEquals(104.047908783, answer.getDoubleExtra("lng", 0), 1e-9);
        assertEquals("30.4969792709,104.047908783", answer.getStringExtra("addr"));
    }

    @Test
    public void theFixIsConfirmedWithItsPointAndAddress() {
        DeviceLocation.lastKnownLocation(LocationManager.GPS_PROVIDER, 30.66, 104.06);

        MapAddressActivity activity = Robolectric.buildActivity(MapAddressActivity.class, new Intent())
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.ensure).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent answer = shadowOf(activity).getResultIntent();
        assertEquals(30.66, answer.getDoubleExtra("lat", 0), 1e-9);
        assertEquals(104.06, answer.getDoubleExtra("lng", 0), 1e-9);
        assertEquals("30.66,104.06", answer.getStringExtra("addr"));
    }
}
