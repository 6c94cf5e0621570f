/*
 * Shows a list of related videos, each row with a rounded cover, title, view count, duration and a
 * play icon, and passes row taps to a listener set from outside. Callers fill it through addList,
 * which replaces the whole list and redraws every row; onBindViewHolder then reads each VideoItem
 * by position. Each holder builds its own Glide options once, so binding only loads the image with
 * options that are already set up.
 */
package com.pelbelio.news.mobile.live_xm.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.chanel.IOnItemClickListener;
import com.pelbelio.news.mobile.live_xm.pojo.VideoItem;
import com.pelbelio.news.mobile.live_xm.util.CommonUtils;
import com.pelbelio.news.mobile.live_xm.util.RoundedCornersTransform2;
import com.pelbelio.news.mobile.live_xm.video.utils.HostDrawable;

import java.util.ArrayList;
import java.util.List;

public class AboutVideoAdapter extends RecyclerView.Adapter<AboutVideoAdapter.AboutViewHolder> {
    /**
     * Starts empty, so getItemCount returns 0 and no rows bind until addList is called.
     */
    private List<VideoItem>videoItemList = new ArrayList<>();
    private IOnItemClickListener onItemClickListener;
    /**
     * May be left unset; taps are then ignored, because the listener is checked for null when the
     * row is tapped, not when it is bound.
     */
    public void setOnItemClickListener(IOnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    @NonNull
    @Override
    public AboutViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.biz_live_xm_video_details_about_item_layout,parent,false);
        AboutViewHolder holder = new AboutViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull AboutViewHolder holder, int position) {
        VideoItem videoItem = videoItemList.get(position);
        holder.videoTitle.setText(videoItem.getVideo_title());
        Glide.with(holder.itemView)
                .load(videoItem.getVideo_img())
                .apply(holder.options)
                .into(holder.imageCover);
        // The shown count is the sum of the default and real scan numbers, formatted for display
        // by CommonUtils with the row's context.
        String num = CommonUtils.getPointNumber((videoItem.getDefault_scan_num()+videoItem.getScan_num()),holder.itemView.getContext());
        holder.videoScanNum.setText(num);
        // An empty or null duration falls back to a zeroed placeholder, so a recycled row never
        // keeps the previous item's time.
        if(!TextUtils.isEmpty(videoItem.getVideo_time())) {
            holder.videoTime.setText(videoItem.getVideo_time());
        }else {
            holder.videoTime.setText("00:00:00");
        }
        // The lambda captures the position passed to this bind, so the listener gets the index the
        // row had when it was last bound.
        holder.itemView.setOnClickListener(v->{
            if(onItemClickListener!=null){
                onItemClickListener.onClick(holder.itemView,position);
            }
        });
    }
    @Override
    public int getItemCount() {
        return videoItemList.size();
    }

    class AboutViewHolder extends RecyclerView.ViewHolder{
        private TextView videoTitle;
        private ImageView imageCover;
        private ImageView image_play;
        private TextView videoScanNum;
        private TextView videoTime;
        private RequestOptions options;
        public AboutViewHolder(@NonNull View itemView) {
            super(itemView);
            videoTitle = itemView.findViewById(R.id.video_title);
            imageCover = itemView.findViewById(R.id.image_cover);
            image_play = itemView.findViewById(R.id.image_play);
            videoScanNum = itemView.findViewById(R.id.video_scan_num);
            videoTime = itemView.findViewById(R.id.video_time);
            // Radius 18 is applied to all four corners; the transform is created once per holder
            // and reused for every image that holder loads.
            RoundedCornersTransform2 transform2 = new RoundedCornersTransform2(itemView.getContext(),18, RoundedCornersTransform2.CornerType.ALL);
            options = new RequestOptions().transform(transform2);
            image_play.setImageResource(HostDrawable.getPlayIcon());
        }
    }
    /**
     * Clears before adding, so each call replaces rather than appends; an empty list empties the
     * view.
     */
    public void addList(List<VideoItem> itemList) {
        videoItemList.clear();
        videoItemList.addAll(itemList);
        notifyDataSetChanged();
    }
}
