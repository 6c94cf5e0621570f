package com.pelbelio.news.mobile.live_xm.audio.viewbinder;

import android.content.Context;

import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.pojo.VideoItem;
import com.pelbelio.news.mobile.live_xm.util.StartVideoDetailUtil;
import com.pelbelio.news.mobile.live_xm.video.viewbinder.VideoItemBinder;

/**
 * An audio item as a row (style "video_list"): a tap opens the audio's detail.
 */
public class AudioListBinder extends VideoItemBinder {

    public AudioListBinder() {
        super(R.layout.live_xm_item_video_small);
    }

    @Override
    protected void open(Context context, VideoItem item) {
        StartVideoDetailUtil.startAudioDetailsActivity(context, item.getVideo_id());
    }
}
