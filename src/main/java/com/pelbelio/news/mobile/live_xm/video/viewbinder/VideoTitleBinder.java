/*
 * Binds a VideoTitle item in a MultiType list to a row that is only a TextView. onCreateViewHolder
 * inflates live_xm_item_title, and onBindViewHolder writes the item's title into it.
 */
package com.pelbelio.news.mobile.live_xm.video.viewbinder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.video.pojo.VideoTitle;

import me.drakeet.multitype.ItemViewBinder;

/**
 * A heading row: its text.
 */
public class VideoTitleBinder extends ItemViewBinder<VideoTitle, VideoTitleBinder.Holder> {

    @NonNull
    @Override
    protected Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The cast needs live_xm_item_title's root view to be a TextView; any other root fails
        // here with a ClassCastException.
        return new Holder((TextView) inflater.inflate(R.layout.live_xm_item_title, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull Holder holder, @NonNull VideoTitle item) {
        ((TextView) holder.itemView).setText(item.title);
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(TextView itemView) {
            super(itemView);
        }
    }
}
