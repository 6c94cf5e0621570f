package com.pelbelio.news.mobile.live_xm.video.viewbinder;

import android.content.Context;

import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.pojo.VideoItem;
import com.pelbelio.news.mobile.live_xm.util.StartVideoDetailUtil;

/**
 * An audio item of a video list (type 2): the list's listener hears of the tap, then the audio's
 * detail opens.
 */
public class AudioCardViewBinder extends VideoItemBinder {
    private final AudioCardListener listener;

    public AudioCardViewBinder(AudioCardListener listener) {
        super(R.layout.live_xm_item_video_small);
        this.listener = listener;
    }

    @Override
    protected void open(Context context, VideoItem item) {
        if (listener != null) {
            listener.onAudioClick(item);
        }
        StartVideoDetailUtil.startAudioDetailsActivity(context, item.getVideo_id());
    }

    public interface AudioCardListener {
        void onAudioClick(VideoItem item);
    }
}
