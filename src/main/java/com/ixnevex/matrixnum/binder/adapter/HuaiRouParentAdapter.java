/*
 * Shows an area's accounts grouped by kind. Each outer row carries a title and a nested vertical
 * list driven by its own MaxtrixRecommBinder. addList replaces the groups, and binding hands each
 * group's accounts to the row's inner adapter.
 */
package com.ixnevex.matrixnum.binder.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.AreaMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * An area's accounts by kind: the kind's name over its accounts.
 */
public class HuaiRouParentAdapter extends RecyclerView.Adapter<HuaiRouParentAdapter.ViewHolder> {
    private final List<AreaMedia> areaMedias = new ArrayList<>();

    public void addList(List<AreaMedia> list) {
        areaMedias.clear();
        areaMedias.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_matrix_area_media, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AreaMedia media = areaMedias.get(position);
        holder.tvTitle.setText(media.name);
        // A null list is passed on as an empty one, so a recycled row drops the accounts of the
        // group it showed before. The 0 is the type argument of MaxtrixRecommBinder.addList.
        holder.adapter.addList(media.list == null ? new ArrayList<>() : media.list, 0);
    }

    @Override
    public int getItemCount() {
        return areaMedias.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        /**
         * One inner adapter per outer row, made together with the holder, so rows never share
         * account lists.
         */
        MaxtrixRecommBinder adapter = new MaxtrixRecommBinder();

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            RecyclerView recycler = itemView.findViewById(R.id.recycler);
            // The nested list's layout manager and adapter are set only once, when the holder is
            // created; binding only swaps the data.
            recycler.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            recycler.setAdapter(adapter);
        }
    }
}
