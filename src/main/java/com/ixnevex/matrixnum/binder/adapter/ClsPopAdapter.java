package com.ixnevex.matrixnum.binder.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.AreaList;
import com.ixnevex.matrixnum.config.callBack.OnItemClickListener;

import java.util.List;

/**
 * The areas to pick from; a tap hands the position on.
 */
public class ClsPopAdapter extends RecyclerView.Adapter<ClsPopAdapter.ViewHolder> {
    private final List<AreaList> areaLists;
    private final OnItemClickListener listener;

    public ClsPopAdapter(List<AreaList> areaLists, OnItemClickListener listener) {
        this.areaLists = areaLists;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder((TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_matrix_text, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(areaLists.get(position).name);
        holder.itemView.setOnClickListener(v -> listener.onItemListener(holder.getLayoutPosition()));
    }

    @Override
    public int getItemCount() {
        return areaLists.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(@NonNull TextView itemView) {
            super(itemView);
        }
    }
}
