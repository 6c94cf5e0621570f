package com.pelbelio.news.mobile.live_xm.video.viewbinder;

import com.pelbelio.news.mobile.live_xm.R;

/**
 * A video with its title beside the picture (style "title_out").
 */
public class VideoTitleOutViewBinder extends VideoItemBinder {

    public VideoTitleOutViewBinder() {
        super(R.layout.live_xm_item_video_small);
    }
}
