package com.pelbelio.news.mobile.live_xm.new_live.viewbinder;

import com.pelbelio.news.mobile.live_xm.R;

/**
 * A live of the new live service with its title beside the cover (style "out_title").
 */
public class LiveOutTitleBinder extends Live2BigBinder {

    public LiveOutTitleBinder() {
        super(R.layout.live_xm_item_video_small);
    }
}
