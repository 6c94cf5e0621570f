/*
 * Shows a list of items as single text rows inflated from item_matrix_text, with each row's text
 * supplied by the subclass's text() and a tap reported as the row's position to an optional
 * listener. The items list is held by reference: addList empties it, refills it from the given
 * list and redraws every row. The listener can be swapped at any time and is read when the tap
 * happens.
 */
package com.ixnevex.matrixnum.binder.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.config.callBack.OnItemClickListener;

import java.util.List;

/**
 * Items as rows of text; a tap hands the row's position on.
 */
public abstract class TextRowAdapter<T> extends RecyclerView.Adapter<TextRowAdapter.ViewHolder> {
    protected final List<T> items;
    private OnItemClickListener clickListener;

    protected TextRowAdapter(List<T> items, OnItemClickListener clickListener) {
        this.items = items;
        this.clickListener = clickListener;
    }

    /** the row's text */
    protected abstract CharSequence text(T item);

    public void addList(List<T> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder((TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_matrix_text, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(text(items.get(position)));
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time through getLayoutPosition rather than captured
            // during the bind, so a row that has moved since binding reports where it is now.
            if (clickListener != null) clickListener.onItemListener(holder.getLayoutPosition());
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(@NonNull TextView itemView) {
            super(itemView);
        }
    }
}
