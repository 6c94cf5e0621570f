package com.pelbelio.news.mobile.live_xm.video.viewbinder;

import com.pelbelio.news.mobile.live_xm.R;

/**
 * A video with a big picture (style "BIGIMG").
 */
public class VideoAdBigBinder extends VideoItemBinder {

    public VideoAdBigBinder() {
        super(R.layout.live_xm_item_video_card);
    }
}
