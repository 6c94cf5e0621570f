package com.ixnevex.matrixnum.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.caldavel.backend.BackendRunner;

import com.ixnevex.matrixnum.MatrixTesting;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.ManusItems;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.utils.JumpUtils;
import com.ixnevex.matrixnum.ui.activity.VideoDetailsActivity;
import com.ixnevex.matrixnum.view.VideoPlayer;
import com.pelbelio.news.mobile.live_xm.video.VideoPlayDetailActivity;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** Playback: a video manuscript, opened from the user's manuscripts, plays from the server in the themed player; a published one in the video detail. */
@RunWith(BackendRunner.class)
public class PlaybackTest {

    /** the screen that the user's video manuscript of the state (0: not yet published, 1: published) opens */
    private static Intent opened(int state) {
        MatrixTesting.login();
        ManusItems video = null;
        for (ManusItems item : MatrixTesting.answer(Api.getInstance().service.myContentList("1001", 0, 0, 1)).items) {
            if (item.type == 4 && item.state == state) video = item;
        }
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        JumpUtils.navigate2Details(caller, video);
        return shadowOf(caller).getNextStartedActivity();
    }

    @Test
    public void aManuscriptVideoPlays() {
        Intent intent = opened(0);
        // the data file's "{server}" is the server's address
        assertTrue(intent.getStringExtra("video_path").startsWith("http://127.0.0.1:"));
        VideoDetailsActivity details = Robolectric.buildActivity(VideoDetailsActivity.class, intent).setup().get();
        VideoPlayer player = details.findViewById(R.id.video_paler);
        // the player fills the screen below the back button and shows its start button
        assertTrue(player.getHeight() > player.getRootView().getHeight() / 2);
        assertTrue(player.findViewById(R.id.start).isShown());
        player.findViewById(R.id.start).performClick();
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());
        assertTrue(player.findViewById(R.id.start).isSelected());
    }

    /** a published one is the video detail's, which finds it among the media accounts' videos */
    @Test
    public void aPublishedManuscriptVideoOpensItsDetail() {
        VideoPlayDetailActivity detail = Robolectric.buildActivity(VideoPlayDetailActivity.class, opened(1)).setup().get();
        TextView title = detail.findViewById(com.pelbelio.news.mobile.live_xm.R.id.video_title);
        BackendRunner.await(() -> "早高峰实拍".equals(title.getText().toString()));
    }
}
