/*
 * Lists live rooms as one-line text rows and reports which room the user taps. addList replaces
 * the rows, and onBindViewHolder takes each row's text and colour from the room's module info. A
 * click passes the row's current position to the listener set by setOnSelectLiveListener.
 */
package com.pelnelix.ventures.tm_qing_news.adapter;

import android.graphics.Color;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;

import java.util.ArrayList;
import java.util.List;

/**
 * The chooser of the slow-live strip: the live rooms' titles, the playing one in the theme colour.
 */
public class SlowLiveAdapter extends RecyclerView.Adapter<TextRowHolder> {

    public interface OnSelectLiveListener {
        void onSelectLive(int position);
    }

    private final List<Information> list = new ArrayList<>();
    private OnSelectLiveListener listener;

    /**
     * Shows these rooms in place of the ones before.
     */
    public void addList(List<Information> rooms) {
        // The rooms are copied before clearing so that passing this adapter's own list still
        // works; otherwise clear would empty the source before addAll reads it.
        List<Information> copy = new ArrayList<>(rooms);
        list.clear();
        list.addAll(copy);
        notifyDataSetChanged();
    }

    public void setOnSelectLiveListener(OnSelectLiveListener listener) {
        this.listener = listener;
    }

    @Override
    public TextRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextRowHolder holder = new TextRowHolder(parent, 8);
        return holder;
    }

    @Override
    public void onBindViewHolder(TextRowHolder holder, int position) {
        Information room = list.get(position);
        // A room without module info shows its information title and stays dark grey.
        holder.text.setText(room.moduleInfo != null ? room.moduleInfo.name : room.informationTitle);
        boolean playing = room.moduleInfo != null && room.moduleInfo.isPlaying;
        holder.text.setTextColor(playing ? ServerConfig.getThemeColor(holder.text.getContext()) : Color.DKGRAY);
        holder.text.setOnClickListener(v -> {
            // The position is read when the row is clicked, not when it is bound, so it stays
            // right after rows move.
            if (listener != null) listener.onSelectLive(holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
