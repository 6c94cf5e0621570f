package com.pelbelio.news.mobile.live_xm.video.viewbinder;

import android.content.Context;

import com.pelbelio.news.mobile.live_xm.pojo.VideoItem;
import com.pelbelio.news.mobile.live_xm.util.StartVideoDetailUtil;

/**
 * A video or audio row of a list in the layout of its style; a tap opens the item (a video's
 * detail unless the binder opens it otherwise).
 */
public class VideoItemBinder extends CoverBinder<VideoItem> {

    protected VideoItemBinder(int layoutId) {
        super(layoutId);
    }

    @Override
    protected String title(VideoItem item) {
        return item.getVideo_title();
    }

    @Override
    protected String time(VideoItem item) {
        return item.getVideo_time();
    }

    @Override
    protected String cover(VideoItem item) {
        return item.getVideo_img();
    }

    @Override
    protected void open(Context context, VideoItem item) {
        StartVideoDetailUtil.startVideoActivity(context, item.getVideo_id());
    }
}
