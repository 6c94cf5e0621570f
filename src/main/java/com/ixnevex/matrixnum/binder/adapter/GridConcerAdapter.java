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
    private final List<MatrixInfo> matrixInfos;

    public GridConcerAdapter(List<MatrixInfo> matrixInfos) {
        this.matrixInfos = matrixInfos;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_matrix_grid_media, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MatrixInfo info = matrixInfos.get(position);
        GlideUtils.loadCircleImage(holder.itemView.getContext(), info.matrix_logo, holder.imageLogo);
        holder.mediaName.setText(info.matrix_name);
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(v.getContext(), PersonalMatrixActivity.class);
            intent.putExtra("matrix_id", info.matrix_id);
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
