package com.pelbelio.news.mobile.live_xm.new_live.viewbinder;

import android.content.Context;

import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.pojo.Live2Details;
import com.pelbelio.news.mobile.live_xm.util.StartVideoDetailUtil;
import com.pelbelio.news.mobile.live_xm.video.viewbinder.CoverBinder;

/**
 * A live of the new live service as a big card: its cover above its title and start; a tap opens
 * its live room.
 */
public class Live2BigBinder extends CoverBinder<Live2Details> {

    public Live2BigBinder() {
        this(R.layout.live_xm_item_video_card);
    }

    protected Live2BigBinder(int layoutId) {
        super(layoutId);
    }

    @Override
    protected String title(Live2Details item) {
        return item.title;
    }

    @Override
    protected String time(Live2Details item) {
        return item.start_time;
    }

    @Override
    protected String cover(Live2Details item) {
        return item.cover;
    }

    @Override
    protected void open(Context context, Live2Details item) {
        StartVideoDetailUtil.startLiveRoomActivity(context, item.id);
    }
}
