/*
 * Shows fields in GridConcerAdapter's grid cell but binds the cell itself, so a tap goes to the
 * listener instead of opening an account.
 */
package com.ixnevex.matrixnum.binder.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.matrixnum.bean.Matrixlist;
import com.ixnevex.matrixnum.config.callBack.OnItemClickListener;
import com.ixnevex.matrixnum.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid cells of the hot fields (GridConcerAdapter's cells): icon and name; a tap hands the
 * position on. addList shows the given list in place of the old one.
 */
public class HotClassAdapter extends RecyclerView.Adapter<GridConcerAdapter.ViewHolder> {

    /**
     * Refilled by addList; it starts empty, so the grid shows nothing until the first call.
     */
    private List<Matrixlist> matrixlists = new ArrayList<>();
    private OnItemClickListener clickListener;

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void addList(List<Matrixlist> list) {
        matrixlists.clear();
        matrixlists.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public GridConcerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return GridConcerAdapter.create(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull GridConcerAdapter.ViewHolder holder, int position) {
        Matrixlist field = matrixlists.get(position);
        // Binds the logo and name directly instead of calling GridConcerAdapter.show, which would
        // set a tap that opens the account.
        GlideUtils.loadCircleImage(holder.itemView.getContext(), field.matrix_logo, holder.imageLogo);
        holder.mediaName.setText(field.matrix_name);
        // Set on every bind, replacing any earlier listener on the recycled cell. The listener
        // field and the position are both read at tap time, so a listener set later still gets
        // taps.
        holder.itemView.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onItemListener(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return matrixlists.size();
    }
}
