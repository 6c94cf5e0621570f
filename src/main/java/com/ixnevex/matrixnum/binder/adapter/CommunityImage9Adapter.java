/*
 * Shows image URLs as a grid of ImageViews, taken from the adapter's own copy of the list, which
 * addItems replaces. A tap opens the image browser with the whole list and the tapped index. For
 * example, the third cell passes index 2, so browsing starts there.
 */
package com.ixnevex.matrixnum.binder.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.photo_browse.ImageBrowseIntent;
import com.ixnevex.matrixnum.utils.GlideUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A post's pictures in a grid; a tap shows them large from that one on.
 */
public class CommunityImage9Adapter extends RecyclerView.Adapter<CommunityImage9Adapter.ViewHolder> {
    private final ArrayList<String> images = new ArrayList<>();

    public CommunityImage9Adapter() {
    }

    public CommunityImage9Adapter(List<String> images) {
        // Copies the URLs, so later changes to the caller's list do not reach the grid.
        this.images.addAll(images);
    }

    public void addItems(String[] items) {
        images.clear();
        // An empty array clears the grid. A null array makes Arrays.asList throw
        // NullPointerException.
        images.addAll(Arrays.asList(items));
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The item layout's root must itself be an ImageView, or this cast fails.
        return new ViewHolder((ImageView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_matrix_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ImageView image = (ImageView) holder.itemView;
        GlideUtils.nornalImage(image.getContext(), images.get(position), image);
        // The position is read at tap time so that it matches the row's current place.
        image.setOnClickListener(v -> ImageBrowseIntent.showUrlImageBrowse(v.getContext(), images, holder.getLayoutPosition()));
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(@NonNull ImageView itemView) {
            super(itemView);
        }
    }
}
