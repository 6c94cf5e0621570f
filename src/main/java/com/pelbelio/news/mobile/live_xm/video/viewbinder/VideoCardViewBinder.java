package com.pelbelio.news.mobile.live_xm.video.viewbinder;

import com.pelbelio.news.mobile.live_xm.R;

/**
 * A video as a card (styles "list" and "card"): the cover above its title.
 */
public class VideoCardViewBinder extends VideoItemBinder {

    public VideoCardViewBinder() {
        super(R.layout.live_xm_item_video_card);
    }
}
