/*
 * Adapter that shows the publish menu titles as centred, full-width text rows for a grid. A tap
 * passes only the row's position, so the listener must look the item up in the same list. The list
 * is given once at construction, is read directly and must not be null.
 */
package com.pelnelix.ventures.tm_qing_news.adapter;

import android.view.Gravity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.tm_qing_news.pojo.MenuResp;

import java.util.List;

/**
 * The publish menu as a grid at the bottom; a tap hands on the item's position.
 */
public class NmPopopWindowAdapter extends RecyclerView.Adapter<TextRowHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final List<MenuResp.MenuData> list;
    private OnItemClickListener listener;

    public NmPopopWindowAdapter(List<MenuResp.MenuData> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public TextRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextRowHolder holder = new TextRowHolder(parent, 16);
        holder.text.setGravity(Gravity.CENTER);
        holder.text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return holder;
    }

    @Override
    public void onBindViewHolder(TextRowHolder holder, int position) {
        holder.text.setText(list.get(position).title);
        holder.text.setOnClickListener(v -> {
            // The position is read from the holder at tap time instead of being captured at bind,
            // so it follows moves; during removal it can be RecyclerView.NO_POSITION, which is -1.
            if (listener != null) listener.onItemClick(holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
