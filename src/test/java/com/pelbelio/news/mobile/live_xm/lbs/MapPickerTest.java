package com.pelbelio.news.mobile.live_xm.lbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import com.pelbelio.news.mobile.live_xm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 8: the map point picker opens on the served AMap SDK; until the location client gives it a
 * point (here it has no fix: the SDK refuses before the privacy consent), confirming is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class MapPickerTest {

    @Test
    public void noPointNoAnswer() {
        MapAddressActivity activity = Robolectric.buildActivity(MapAddressActivity.class).setup().get();
        activity.findViewById(R.id.ensure).performClick();
        assertEquals("请先选择地点", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals(0, shadowOf(activity).getResultCode());
    }
}
