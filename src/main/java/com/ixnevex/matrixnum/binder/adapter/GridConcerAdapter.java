/*
 * Shows accounts as a grid of round logos with names, and lends its cell to the other adapters in
 * the package. create inflates the cell, and show binds the logo, the name and the tap, which
 * starts PersonalMatrixActivity with the account's id in the "matrix_id" extra. ConcernedAdapter
 * and HotClassAdapter build their cells through create. ConcernedAdapter also binds through show,
 * while HotClassAdapter sets its own tap.
 */
package com.ixnevex.matrixnum.binder.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.MatrixInfo;
import com.ixnevex.matrixnum.ui.activity.PersonalMatrixActivity;
import com.ixnevex.matrixnum.utils.GlideUtils;

import java.util.List;

/**
 * Accounts as a grid of logos and names; a tap opens the account.
 */
public class GridConcerAdapter extends RecyclerView.Adapter<GridConcerAdapter.ViewHolder> {
    /**
     * The caller's list, held as given; its size is the item count.
     */
    private final List<MatrixInfo> matrixInfos;

    public GridConcerAdapter(List<MatrixInfo> matrixInfos) {
        this.matrixInfos = matrixInfos;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return create(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MatrixInfo info = matrixInfos.get(position);
        show(holder, info.matrix_logo, info.matrix_name, info.matrix_id);
    }

    /**
     * Package-private and static, so the other adapters can make the same cell without an instance
     * of this one.
     */
    static ViewHolder create(ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_matrix_grid_media, parent, false));
    }

    /** the account's logo and name; a tap opens the account */
    static void show(ViewHolder holder, String logo, String name, int matrixId) {
        GlideUtils.loadCircleImage(holder.itemView.getContext(), logo, holder.imageLogo);
        holder.mediaName.setText(name);
        // Set on every bind, replacing the listener of the cell's previous item, so a recycled
        // cell opens the account it shows now.
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(v.getContext(), PersonalMatrixActivity.class);
            intent.putExtra("matrix_id", matrixId);
            v.getContext().startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return matrixInfos.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageLogo;
        TextView mediaName;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageLogo = itemView.findViewById(R.id.image_logo);
            mediaName = itemView.findViewById(R.id.media_name);
        }
    }
}
