package com.pelbelio.news.mobile.live_xm.adapter;

import android.view.View;

import com.pelbelio.news.mobile.live_xm.GraphicCallBack;
import com.pelbelio.news.mobile.live_xm.pojo.GraphicInfo;

/**
 * An image-text post with a video (a block of type 3 or 4): the text post and a player of its
 * first video.
 */
public class LiveImgVideoAdapter extends LiveImg0Adapter {

    public LiveImgVideoAdapter(GraphicCallBack graphicCallBack, String mz) {
        super(graphicCallBack, mz);
    }

    @Override
    protected void bindMedia(Holder holder, GraphicInfo item) {
        holder.video.setVisibility(View.VISIBLE);
        holder.video.setUp(firstOf(item, 3, 4), true, "");
    }
}
