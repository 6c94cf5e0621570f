/*
 * Shows an audio album with the video card layout of VideoItemBinder; a tap opens the album screen
 * for the item.
 */
package com.pelbelio.news.mobile.live_xm.audio.viewbinder;

import android.content.Context;

import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.pojo.VideoItem;
import com.pelbelio.news.mobile.live_xm.util.StartVideoDetailUtil;
import com.pelbelio.news.mobile.live_xm.video.viewbinder.VideoItemBinder;

/**
 * An audio album (style "video_zj"): a tap opens the album.
 */
public class AudioAlbumBinder extends VideoItemBinder {

    public AudioAlbumBinder() {
        super(R.layout.live_xm_item_video_card);
    }

    @Override
    protected void open(Context context, VideoItem item) {
        // The album is keyed by its theme id, not by a video id.
        StartVideoDetailUtil.startAudioActivity(context, item.getThemeId());
    }
}
