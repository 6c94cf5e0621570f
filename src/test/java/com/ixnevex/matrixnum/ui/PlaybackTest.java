package com.ixnevex.matrixnum.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.caldavel.backend.BackendRunner;

import com.ixnevex.matrixnum.MatrixTesting;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.ManusItems;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.utils.JumpUtils;
import com.ixnevex.matrixnum.ui.activity.VideoDetailsActivity;
import com.ixnevex.matrixnum.view.VideoPlayer;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** Playback: a video manuscript, opened from the user's manuscripts, plays from the server in the themed player. */
@RunWith(BackendRunner.class)
public class PlaybackTest {

    @Test
    public void aManuscriptVideoPlays() {
        MatrixTesting.login();
        ManusItems video = null;
        for (ManusItems item : MatrixTesting.answer(Api.getInstance().service.myContentList("1001", 0, 0, 1)).items) {
            if (item.type == 4) video = item;
        }
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        JumpUtils.navigate2Details(caller, video);
        Intent intent = shadowOf(caller).getNextStartedActivity();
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
}
