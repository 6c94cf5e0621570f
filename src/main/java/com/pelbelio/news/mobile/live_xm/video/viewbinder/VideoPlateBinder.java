/*
 * Plate row: the plate's name above a horizontal list of its items. Every plate row gets its own
 * inner MultiTypeAdapter and horizontal list. All of them share the one item binder passed to the
 * constructor, which draws each VideoItem. Creating a row sets up the inner list; binding only
 * swaps in the plate's items.
 */
package com.pelbelio.news.mobile.live_xm.video.viewbinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.pojo.VideoItem;
import com.pelbelio.news.mobile.live_xm.pojo.VideoPlateResult;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * A plate of a video home: its name above a row of its items, drawn by the given item binder.
 */
public class VideoPlateBinder extends ItemViewBinder<VideoPlateResult.VideoPlate, VideoPlateBinder.Holder> {
    /**
     * Binder for the inner items; the same instance is registered in every row's adapter.
     */
    private final ItemViewBinder<VideoItem, ?> itemBinder;

    /**
     * Protected, so a plate style is picked through a subclass that passes its item binder.
     */
    protected VideoPlateBinder(ItemViewBinder<VideoItem, ?> itemBinder) {
        this.itemBinder = itemBinder;
    }

    @NonNull
    @Override
    protected Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        Holder holder = new Holder(inflater.inflate(R.layout.live_xm_item_plate, parent, false));
        // The layout manager and adapter are set once here, because holders are reused for other
        // plates and binding only changes the items.
        holder.list.setLayoutManager(new LinearLayoutManager(parent.getContext(), RecyclerView.HORIZONTAL, false));
        holder.adapter.register(VideoItem.class, itemBinder);
        holder.list.setAdapter(holder.adapter);
        return holder;
    }

    @Override
    protected void onBindViewHolder(@NonNull Holder holder, @NonNull VideoPlateResult.VideoPlate item) {
        holder.name.setText(item.plate_name);
        // Replaces the inner items with this plate's list, then redraws the inner list.
        holder.adapter.setItems(item.list);
        holder.adapter.notifyDataSetChanged();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final RecyclerView list;
        /**
         * Each holder owns its adapter, so plates shown at the same time keep their own items.
         */
        final MultiTypeAdapter adapter = new MultiTypeAdapter();

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.plate_name);
            list = itemView.findViewById(R.id.plate_list);
        }
    }
}
