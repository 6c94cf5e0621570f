/*
 * Holds the views of a live list card, each looked up once by id when the holder is created, for
 * LiveListNewAdapter to fill on every bind.
 */
package com.pelbelio.news.mobile.live_xm.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbelio.news.mobile.live_xm.R;

public class LiveListHolder extends RecyclerView.ViewHolder {
    public ImageView coverImg;
    public ImageView sourceCoverImg;
    public ImageView shareIV;
    /**
     * Shown only for panorama lives and hidden otherwise.
     */
    public ImageView image_vr360;
    public TextView titleTv;
    public TextView sourceTitleTv;
    public TextView likeCountTv;
    public TextView commentAbleCountTv;
    public TextView countNumTv;
    /**
     * The state line, the one view a payload bind rewrites, holding either the countdown or the
     * status text.
     */
    public TextView text;

    public LiveListHolder(View itemView) {
        super(itemView);
        coverImg = itemView.findViewById(R.id.cover_img);
        sourceCoverImg = itemView.findViewById(R.id.source_cover_img);
        shareIV = itemView.findViewById(R.id.share_iv);
        image_vr360 = itemView.findViewById(R.id.image_vr360);
        titleTv = itemView.findViewById(R.id.title_tv);
        sourceTitleTv = itemView.findViewById(R.id.source_title_tv);
        likeCountTv = itemView.findViewById(R.id.like_count_tv);
        commentAbleCountTv = itemView.findViewById(R.id.comment_able_count_tv);
        countNumTv = itemView.findViewById(R.id.count_num_tv);
        text = itemView.findViewById(R.id.text);
    }
}
