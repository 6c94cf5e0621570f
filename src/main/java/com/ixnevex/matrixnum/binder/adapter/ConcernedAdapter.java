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
import com.ixnevex.matrixnum.bean.Matrixlist;
import com.ixnevex.matrixnum.ui.activity.PersonalMatrixActivity;
import com.ixnevex.matrixnum.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The followed accounts' strip: logos and names; a tap opens the account.
 */
public class ConcernedAdapter extends RecyclerView.Adapter<ConcernedAdapter.ViewHolder> {
    private final List<Matrixlist> matrixlists = new ArrayList<>();

    public void addList(List<Matrixlist> list) {
        matrixlists.clear();
        matrixlists.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_matrix_grid_media, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Matrixlist matrix = matrixlists.get(position);
        GlideUtils.loadCircleImage(holder.itemView.getContext(), matrix.matrix_logo, holder.imageLogo);
        holder.mediaName.setText(matrix.matrix_name);
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(v.getContext(), PersonalMatrixActivity.class);
            intent.putExtra("matrix_id", matrix.matrix_id);
            v.getContext().startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return matrixlists.size();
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
