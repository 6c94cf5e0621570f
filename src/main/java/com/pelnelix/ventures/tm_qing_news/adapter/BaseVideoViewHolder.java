/*
 * A list row built around a NewsItemPlayer found by news_player. bindView hands the item to the
 * player, sets it up with the item's resource and title, and gives it a new centre-cropped cover
 * that Glide loads from the item's picture.
 */
package com.pelnelix.ventures.tm_qing_news.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;
import com.pelnelix.ventures.tm_qing_news.widget.NewsItemPlayer;

/**
 * A row that plays its video in the list (news_player): the cover, and the play that counts.
 */
public class BaseVideoViewHolder extends BaseViewHolder {

    protected final NewsItemPlayer player;

    public BaseVideoViewHolder(View itemView) {
        super(itemView);
        player = itemView.findViewById(R.id.news_player);
    }

    public void bindView(Information information) {
        player.setParams(information);
        player.setUp(information.resource, true, information.informationTitle);
        // A new ImageView is made on each bind and handed to the player as its thumbnail, so a
        // recycled row does not reuse the previous item's cover view.
        ImageView cover = new ImageView(itemView.getContext());
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(cover).load(information.informationImg).into(cover);
        player.setThumbImageView(cover);
    }
}
