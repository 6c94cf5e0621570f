package com.pelbelio.news.mobile.live_xm.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The X5 page client hands WeChat pay pages to WeChat and lets other pages load. */
@RunWith(RobolectricTestRunner.class)
public class X5PageClientTest {

    @Test
    public void weChatPayGoesToTheAppAndOtherPagesLoad() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TencentWebClient client = new TencentWebClient(activity);

        // The view passed is null, so both branches below run without a WebView.
        assertTrue(client.shouldOverrideUrlLoading(null, "weixin://wap/pay?prepayid=wx1"));
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pay.getAction());
        assertEquals("weixin://wap/pay?prepayid=wx1", pay.getDataString());

        assertFalse(client.shouldOverrideUrlLoading(null, "https://news.example/page.html"));
        // The pay intent was consumed above, so null here means the https page started nothing.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
