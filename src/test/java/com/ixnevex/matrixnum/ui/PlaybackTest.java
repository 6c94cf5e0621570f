package com.ixnevex.matrixnum.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.ui.activity.VideoDetailsActivity;
import com.ixnevex.matrixnum.view.VideoPlayer;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 13: a manuscript's video plays in the themed player. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

    @Test
    public void aManuscriptVideoPlays() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailsActivity.class)
                .putExtra("thumb", "").putExtra("video_path", "http://127.0.0.1/video.mp4");
        VideoDetailsActivity details = Robolectric.buildActivity(VideoDetailsActivity.class, intent).setup().get();
        VideoPlayer player = details.findViewById(R.id.video_paler);
        player.findViewById(R.id.start).performClick();
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());
    }
}
