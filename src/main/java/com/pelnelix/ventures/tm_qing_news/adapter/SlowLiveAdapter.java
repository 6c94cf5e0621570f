package com.pelnelix.ventures.tm_qing_news.adapter;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;

import java.util.ArrayList;
import java.util.List;

/**
 * The chooser of the slow-live strip: the live rooms' titles, the playing one in the theme colour.
 */
public class SlowLiveAdapter extends RecyclerView.Adapter<SlowLiveAdapter.ViewHolder> {

    public interface OnSelectLiveListener {
        void onSelectLive(int position);
    }

    private final List<Information> list = new ArrayList<>();
    private OnSelectLiveListener listener;

    /**
     * Shows these rooms in place of the ones before.
     */
    public void addList(List<Information> rooms) {
        List<Information> copy = new ArrayList<>(rooms);
        list.clear();
        list.addAll(copy);
        notifyDataSetChanged();
    }

    public void setOnSelectLiveListener(OnSelectLiveListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView title = new TextView(parent.getContext());
        int padding = CommonUtils.dip2px(parent.getContext(), 8);
        title.setPadding(padding, padding, padding, padding);
        return new ViewHolder(title);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Information room = list.get(position);
        holder.title.setText(room.moduleInfo != null ? room.moduleInfo.name : room.informationTitle);
        boolean playing = room.moduleInfo != null && room.moduleInfo.isPlaying;
        holder.title.setTextColor(playing ? ServerConfig.getThemeColor(holder.title.getContext()) : Color.DKGRAY);
        holder.title.setOnClickListener(v -> {
            if (listener != null) listener.onSelectLive(holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;

        ViewHolder(TextView title) {
            super(title);
            this.title = title;
        }
    }
}
