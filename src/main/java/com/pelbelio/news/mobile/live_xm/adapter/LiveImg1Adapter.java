package com.pelbelio.news.mobile.live_xm.adapter;

import android.view.View;

import com.bumptech.glide.Glide;
import com.pelbelio.news.mobile.live_xm.GraphicCallBack;
import com.pelbelio.news.mobile.live_xm.pojo.GraphicInfo;

/**
 * An image-text post with a picture (a block of type 2): the text post and its first picture.
 */
public class LiveImg1Adapter extends LiveImg0Adapter {

    public LiveImg1Adapter(GraphicCallBack graphicCallBack, String mz) {
        super(graphicCallBack, mz);
    }

    @Override
    protected void bindMedia(Holder holder, GraphicInfo item) {
        holder.image.setVisibility(View.VISIBLE);
        Glide.with(holder.itemView).load(firstOf(item, 2)).into(holder.image);
    }
}
