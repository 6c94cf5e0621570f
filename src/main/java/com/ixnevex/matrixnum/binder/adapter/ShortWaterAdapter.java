/*
 * Shows short videos from a list handed in by the caller, each with a cover, a title, an account
 * name and a like count. A tap calls JumpUtils.Jump2ShortList with the video's id, the cls, type
 * and id fixed at construction, and the page held in mPage.
 */
package com.ixnevex.matrixnum.binder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.VideoItem;
import com.ixnevex.matrixnum.utils.GlideUtils;
import com.ixnevex.matrixnum.utils.JumpUtils;

import java.util.List;

/**
 * Short videos in two columns; a tap opens the short video list of the same source (cls, type,
 * id) at this page.
 */
public class ShortWaterAdapter extends RecyclerView.Adapter<ShortWaterAdapter.ViewHolder> {
    private final Context context;
    private final List<VideoItem> videoItems;
    /**
     * Fixed for the adapter's life, so every tap passes the same three values whatever video it
     * hits.
     */
    private final int cls;
    private final int type;
    private final int id;
    /**
     * The page passed on a tap; it starts at 1 and the caller moves it with setmPage. The lambda
     * reads it at tap time, so an update also reaches rows that are already bound.
     */
    private int mPage = 1;

    public ShortWaterAdapter(Context context, List<VideoItem> videoItems, int cls, int type, int id) {
        this.context = context;
        this.videoItems = videoItems;
        this.cls = cls;
        this.type = type;
        this.id = id;
    }

    public void setmPage(int mPage) {
        this.mPage = mPage;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_matrix_short_water, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        VideoItem item = videoItems.get(position);
        GlideUtils.nornalImage(context, item.img, holder.imageCover);
        holder.tvTitle.setText(item.title);
        holder.tvName.setText(item.matrixName);
        holder.tvLike.setText(String.valueOf(item.likeNum));
        // item is captured on each bind, so the tap opens the video shown now; the listener is
        // replaced every time a recycled cell is bound.
        holder.itemView.setOnClickListener(v -> JumpUtils.Jump2ShortList(context, item.id, cls, type, id, mPage));
    }

    @Override
    public int getItemCount() {
        return videoItems.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageCover;
        TextView tvTitle, tvName, tvLike;

        ViewHolder(View itemView) {
            super(itemView);
            imageCover = itemView.findViewById(R.id.image_cover);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvName = itemView.findViewById(R.id.tv_name);
            tvLike = itemView.findViewById(R.id.like_num);
        }
    }
}
