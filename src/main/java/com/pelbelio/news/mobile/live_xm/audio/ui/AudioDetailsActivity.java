package com.pelbelio.news.mobile.live_xm.audio.ui;

import com.pelbelio.news.mobile.live_xm.pojo.VideoItem;
import com.pelbelio.news.mobile.live_xm.util.StartVideoDetailUtil;
import com.pelbelio.news.mobile.live_xm.video.VideoPlayDetailActivity;

/**
 * An audio's detail ("video_id"): the same screen as a video's (player, title, comments, related
 * items); a related item opens as audio.
 */
public class AudioDetailsActivity extends VideoPlayDetailActivity {

    @Override
    protected void openRelated(VideoItem item) {
        StartVideoDetailUtil.startAudioDetailsActivity(this, item.getVideo_id());
    }
}
