package com.pelbelio.news.mobile.live_xm.audio.ui;

import android.view.View;

import com.pelbelio.news.mobile.base.util.ToastUtil;
import com.pelbelio.news.mobile.live_xm.pojo.VideoItem;
import com.pelbelio.news.mobile.live_xm.util.StartVideoDetailUtil;
import com.pelbelio.news.mobile.live_xm.video.VideoPlayDetailActivity;
import com.ixnevex.fc.musicplayer.MusicPlayer;

import java.io.IOException;

/**
 * An audio's detail ("video_id"): the same screen as a video's (title, comments, related items),
 * the audio playing on the app's audio player; a related item opens as audio.
 */
public class AudioDetailsActivity extends VideoPlayDetailActivity {

    @Override
    protected void play(VideoItem item) {
        player.setVisibility(View.GONE);
        playAudio(item.getVideo_src());
    }

    @Override
    protected void openRelated(VideoItem item) {
        StartVideoDetailUtil.startAudioDetailsActivity(this, item.getVideo_id());
    }

    /**
     * Plays the audio at the address on the app's audio player; one it can't open is told.
     */
    static void playAudio(String url) {
        try {
            MusicPlayer.getInstance().play(url);
        } catch (IOException | IllegalArgumentException e) {
            ToastUtil.showToast("无法播放");
        }
    }
}
