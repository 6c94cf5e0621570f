package com.pelbelio.news.mobile.live_xm.video.viewbinder;

import com.pelbelio.news.mobile.live_xm.R;

/**
 * A video as a small row (style "small"): the cover beside its title.
 */
public class VideoSmallBinder extends VideoItemBinder {

    public VideoSmallBinder() {
        super(R.layout.live_xm_item_video_small);
    }
}
