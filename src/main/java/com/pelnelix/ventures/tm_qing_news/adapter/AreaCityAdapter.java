/*
 * RecyclerView adapter that lists the areas of one level of a region picker as single-text rows.
 * setList replaces the whole list and redraws it, and a tap on a row passes that row's AreaResp to
 * the registered listener. The list is kept by reference, and getChildrenBeanList returns that
 * same object.
 */
package com.pelnelix.ventures.tm_qing_news.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.tm_qing_news.pojo.AreaResp;

import java.util.ArrayList;
import java.util.List;

/**
 * The areas of one level of the region picker; a tap hands the area on.
 */
public class AreaCityAdapter extends RecyclerView.Adapter<TextRowHolder> {

    public interface OnItemClickListener {
        void onItemClick(AreaResp area);
    }

    private List<AreaResp> list = new ArrayList<>();
    private OnItemClickListener listener;

    public void setList(List<AreaResp> list) {
        // A null list becomes an empty one, so getItemCount and binding never meet null.
        this.list = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    /**
     * The areas shown now.
     */
    public List<AreaResp> getChildrenBeanList() {
        return list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public TextRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The text view's width is then set to the full row width, so a tap anywhere across the
        // row lands on it.
        TextRowHolder holder = new TextRowHolder(parent, 14);
        holder.text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return holder;
    }

    @Override
    public void onBindViewHolder(TextRowHolder holder, int position) {
        AreaResp area = list.get(position);
        holder.text.setText(area.name);
        // The area is captured at bind time, but the listener field is read on each tap, so a
        // listener set later still receives taps; with no listener, taps are ignored.
        holder.text.setOnClickListener(v -> {
            if (listener != null) listener.onItemClick(area);
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
