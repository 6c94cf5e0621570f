/*
 * Takes the first live returned by the service's getLiveList and checks that ShareUtil.shareLive
 * shows a dialog. Then, as user 1002, it passes a four-byte image to shareLivePic. It checks the
 * toast, the single saved file, a log entry and the change in that user's points.
 */
package com.pelbelio.news.mobile.live_xm.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import androidx.appcompat.app.AppCompatActivity;

import com.caldavel.backend.BackendRunner;
import com.pelbelio.news.mobile.live_xm.LiveBackend;
import com.pelbelio.news.mobile.live_xm.network.Api;
import com.pelbelio.news.mobile.live_xm.pojo.LiveDetailsRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** A live opens the share sheet; a screenshot is saved, shared and earns points. */
@RunWith(BackendRunner.class)
public class SharingTest {

    @Test
    public void aLiveAndAScreenshotAreShared() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LiveDetailsRes live = Api.getInstance().service.getLiveList("00000000000000000000000000000000", 1, null).blockingFirst().getData().get(0);
        ShareUtil.shareLive(activity, live);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        LiveBackend.signIn("1002");
        int points = LiveBackend.points("1002");
        // The Pictures directory is created first; the screenshot is expected in
        // Pictures/Screenshots below it.
        new File(Environment.getExternalStorageDirectory(), "Pictures").mkdirs();
        // The bytes are saved unchanged: the single file found must be 4 bytes long.
        ShareUtil.shareLivePic(activity, new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9}, live, live.getId());
        assertEquals("截图已保存", ShadowToast.getTextOfLatestToast());
        File[] shots = new File(Environment.getExternalStorageDirectory(), "Pictures/Screenshots").listFiles();
        assertEquals(1, shots.length);
        assertEquals(4, shots[0].length());
        // Points are read only after the log entry tagged "Tag" with "分享截图" appears.
        LiveBackend.awaitLog("Tag", "分享截图");
        // The balance must rise by exactly 7 (5 + 2) from the value read before sharing.
        assertEquals(points + 5 + 2, LiveBackend.points("1002"));
    }
}
