/*
 * Shows the avatars of the users who liked a post as round images, taken from the adapter's own
 * list, which addList replaces in full before redrawing.
 */
package com.ixnevex.matrixnum.binder.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.MicInfos;
import com.ixnevex.matrixnum.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The avatars of the users who liked a post.
 */
public class CommunityLikeAdapter extends RecyclerView.Adapter<CommunityLikeAdapter.ViewHolder> {
    private final List<MicInfos.Like> likes = new ArrayList<>();

    /**
     * Copies the given likes, so the caller's list can change or be reused afterwards. Passing
     * null makes addAll throw NullPointerException.
     */
    public void addList(List<MicInfos.Like> list) {
        likes.clear();
        likes.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout's root view is the ImageView itself, so the holder needs no child lookups.
        return new ViewHolder((ImageView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_matrix_like_head, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Loads one circular avatar per like, from its headPic.
        GlideUtils.loadCircleImage(holder.itemView.getContext(), likes.get(position).headPic, (ImageView) holder.itemView);
    }

    @Override
    public int getItemCount() {
        return likes.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(@NonNull ImageView itemView) {
            super(itemView);
        }
    }
}
