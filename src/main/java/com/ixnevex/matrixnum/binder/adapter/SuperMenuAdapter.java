/*
 * Shows the publish menu's entries in a grid whose cells are empty FrameLayouts. Each bind fills
 * the cell with the view that PopupListAdapter.getView builds for that position.
 */
package com.ixnevex.matrixnum.binder.adapter;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.matrixnum.bean.MenuResp;
import com.ixnevex.matrixnum.config.callBack.OnItemClickListener;

import java.util.List;

/**
 * The publish menu's entries in a grid: the rows of PopupListAdapter (icon by type, title); a tap
 * hands the position on.
 */
public class SuperMenuAdapter extends RecyclerView.Adapter<SuperMenuAdapter.ViewHolder> {
    private final List<MenuResp.MenuData> menuDataList;
    private OnItemClickListener itemClickListener;

    public SuperMenuAdapter(List<MenuResp.MenuData> menuDataList) {
        this.menuDataList = menuDataList;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The frame is built in code with no layout file, and its content comes only from binding.
        return new ViewHolder(new FrameLayout(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        FrameLayout frame = (FrameLayout) holder.itemView;
        // Clears the recycled frame first, or the views from earlier binds would stack up inside
        // it.
        frame.removeAllViews();
        // A new PopupListAdapter is made on each bind and getView gets a null convertView, so no
        // row view is reused between binds.
        frame.addView(new PopupListAdapter(menuDataList, frame.getContext()).getView(position, null, frame));
        frame.setOnClickListener(v -> {
            if (itemClickListener != null) itemClickListener.onItemListener(holder.getLayoutPosition());
        });
    }

    @Override
    public int getItemCount() {
        // A null menu list counts as empty, giving 0 cells.
        return menuDataList == null ? 0 : menuDataList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(@NonNull FrameLayout itemView) {
            super(itemView);
        }
    }
}
