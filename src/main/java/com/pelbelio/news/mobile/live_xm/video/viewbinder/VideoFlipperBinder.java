package com.pelbelio.news.mobile.live_xm.video.viewbinder;

import com.pelbelio.news.mobile.live_xm.R;

/**
 * A video of a slide list (style "SLIDE").
 */
public class VideoFlipperBinder extends VideoItemBinder {

    public VideoFlipperBinder() {
        super(R.layout.live_xm_item_video_card);
    }
}
