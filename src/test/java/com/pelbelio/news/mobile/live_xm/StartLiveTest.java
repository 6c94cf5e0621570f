/*
 * Follows the publishing path for user 1001 from LiveListFragment on plate 40: the live button's
 * popup, its video entry that starts LiveHistoryListActivity, and the history rows' status
 * buttons. The started intent is handed straight to a new Robolectric activity, so whatever extras
 * the list puts in reach the history screen. Camera, audio and image permissions are granted
 * before that screen is built. A row whose start time hasn't come only toasts, while a startable
 * row launches the push screen with the stream address and live id.
 */
package com.pelbelio.news.mobile.live_xm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.caldavel.backend.BackendRunner;
import com.ixnevex.fc.android.sdk.core.user.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * A publisher's "start live" popup opens the live history, whose rows start the push screen
 * once the live's start time has come.
 */
@RunWith(BackendRunner.class)
public class StartLiveTest {

    @Test
    public void thePopupLeadsToThePushScreenWithTheStreamAddress() {
        LiveBackend.signIn("1001");
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        Bundle args = new Bundle();
        args.putInt("plate_id", 40);
        Fragment list = LiveListTest.open(controller, LiveListFragment.class.getName(), args);
        list.getView().findViewById(R.id.live_btn).performClick();
        // Robolectric records popups on the application, so the latest one is read from the
        // application's shadow; it is the live button's.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.linear_video).performClick();
        // The history screen is checked by its component; the same intent is reused to build it
        // below.
        Intent history = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(LiveHistoryListActivity.class.getName(), history.getComponent().getClassName());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_MEDIA_IMAGES);
        LiveHistoryListActivity lives = Robolectric.buildActivity(LiveHistoryListActivity.class, history).setup().get();
        RecyclerView rows = lives.findViewById(R.id.recycler_view);
        // The adapter is set asynchronously, so null is checked before counting; two lives are
        // expected.
        LiveBackend.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        // the live that has not begun yet can't be pushed
        LiveBackend.row(rows, 1).findViewById(R.id.status_btn).performClick();
        assertEquals("时间未到，暂不能开始直播", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(lives).getNextStartedActivity());

        // Row 0 can start: its push intent carries the rtmp stream address and live id 11 as
        // extras.
        LiveBackend.row(rows, 0).findViewById(R.id.status_btn).performClick();
        Intent push = shadowOf(lives).getNextStartedActivity();
        assertEquals("rtmp://127.0.0.1/live/11", push.getStringExtra("stream_publish_url"));
        assertEquals(11, push.getIntExtra("live_id", 0));
        // Destroying the activity and logging out leave no page or signed-in user behind for the
        // next test.
        controller.pause().stop().destroy();
        UserManager.getInstance().logout();
    }
}
