/*
 * Shows the chosen tags as text chips from a list the caller owns. Each chip's text is its tag's
 * name, and the only behaviour is handing a tapped chip's position to the listener.
 */
package com.ixnevex.matrixnum.binder.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.GroupResp;
import com.ixnevex.matrixnum.config.callBack.OnItemClickListener;

import java.util.ArrayList;

/**
 * The chosen tags as chips; a tap hands the position on (the screens open the tag picker).
 */
public class TagItemAdapter extends RecyclerView.Adapter<TagItemAdapter.ViewHolder> {
    /**
     * Held as given, so the caller's edits to the list show here once a notify call is made.
     */
    private final ArrayList<GroupResp> tags;
    private OnItemClickListener onItemClickListener;

    public TagItemAdapter(ArrayList<GroupResp> tags) {
        this.tags = tags;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The cast requires the root of item_matrix_tag_chip to be a TextView; binding casts
        // itemView back to set the tag's name.
        return new ViewHolder((TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_matrix_tag_chip, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(tags.get(position).name);
        // Replaced on each bind. The position is read at tap time, so it follows any moves made
        // after binding.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) onItemClickListener.onItemListener(holder.getLayoutPosition());
        });
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(@NonNull TextView itemView) {
            super(itemView);
        }
    }
}
