package com.pelbelio.news.mobile.live_xm.video.viewbinder;

import com.pelbelio.news.mobile.live_xm.R;

/**
 * A video across the full width (style "big_full").
 */
public class VideoFullSreenBinder extends VideoItemBinder {

    public VideoFullSreenBinder() {
        super(R.layout.live_xm_item_video_card);
    }
}
