package com.pelbelio.news.mobile.live_xm;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldavel.backend.BackendRunner;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A live card's target: the live's player screen plays the live and shows its comments. */
@RunWith(BackendRunner.class)
public class LivePlayerTest {

    @Test
    public void theLivePlaysWithItsComments() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoNewPlayActivity.class).putExtra("PARAM_LIVE_ID", 11);
        VideoNewPlayActivity screen = Robolectric.buildActivity(VideoNewPlayActivity.class, intent).setup().get();
        RecyclerView comments = screen.findViewById(R.id.recycler_view);
        StandardGSYVideoPlayer player = screen.findViewById(R.id.video_player);
        LiveBackend.await(() -> comments.getAdapter().getItemCount() == 1 && player.getCurrentState() == StandardGSYVideoPlayer.CURRENT_STATE_PLAYING);
        assertEquals("市民服务热线直播", ((TextView) screen.findViewById(R.id.video_title)).getText().toString());
    }
}
