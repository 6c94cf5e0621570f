/*
 * Checks three tracking calls against the local backend, each by a change that the backend or the
 * UI shows afterwards. A signed-in user's points are read before and after editPoint, with the log
 * line as the signal that the call ran. The footprint is confirmed by the latest toast, and the
 * play count by reading the video's scan_num again.
 */
package com.pelbelio.news.mobile.live_xm.video.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.caldavel.backend.BackendRunner;
import com.pelbelio.news.mobile.live_xm.LiveBackend;
import com.pelbelio.news.mobile.live_xm.util.FootprintUtils;
import com.pelbelio.news.mobile.live_xm.util.IncVideoUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Points with the signed header, footprints and play counts reach the backend. */
@RunWith(BackendRunner.class)
public class TrackingTest {

    @Test
    public void pointsFootprintsAndPlayCountsReachTheBackend() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LiveBackend.signIn("1001");
        int points = LiveBackend.points("1001");
        VideoUtils.editPoint(app, "21", 30);
        LiveBackend.awaitLog("info", "====调用积分==积分+1");
        // Expects a total rise of three, more than the single point the awaited log line names.
        assertEquals(points + 1 + 2, LiveBackend.points("1001"));

        FootprintUtils.addFcvideoFootprint(app, 21, "城市早新闻", "", "2026-12-17");
        LiveBackend.await(() -> "足迹已记录".equals(ShadowToast.getTextOfLatestToast()));

        // Read before the call, so the wait compares against an exact +1 rather than any change.
        int scans = scans();
        IncVideoUtils.incVideoScan(app, 21, "scan_num");
        LiveBackend.await(() -> scans() == scans + 1);
    }

    private static int scans() {
        try {
            // Checked exceptions from the backend read become AssertionError, so scans() can be
            // called inside the wait lambda.
            return LiveBackend.get("fcvideo/video/videoInfoFront?video_id=21").getAsJsonObject("data").get("scan_num").getAsInt();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
