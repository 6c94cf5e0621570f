package com.pelnelix.ventures.tm_qing_news.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.pojo.AreaResp;

import java.util.ArrayList;
import java.util.List;

/**
 * The areas of one level of the region picker; a tap hands the area on.
 */
public class AreaCityAdapter extends RecyclerView.Adapter<AreaCityAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(AreaResp area);
    }

    private List<AreaResp> list = new ArrayList<>();
    private OnItemClickListener listener;

    public void setList(List<AreaResp> list) {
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
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView name = new TextView(parent.getContext());
        int padding = CommonUtils.dip2px(parent.getContext(), 14);
        name.setPadding(padding, padding, padding, padding);
        name.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(name);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AreaResp area = list.get(position);
        holder.name.setText(area.name);
        holder.name.setOnClickListener(v -> {
            if (listener != null) listener.onItemClick(area);
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(TextView name) {
            super(name);
            this.name = name;
        }
    }
}
