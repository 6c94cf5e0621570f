package com.pelbelio.news.mobile.live_xm.video.viewbinder;

import com.pelbelio.news.mobile.live_xm.R;

/**
 * A video as a rounded card (style "cool_big").
 */
public class VideoRoundCardViewBinder extends VideoItemBinder {

    public VideoRoundCardViewBinder() {
        super(R.layout.live_xm_item_video_card);
    }
}
