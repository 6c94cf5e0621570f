package com.ixnevex.matrixnum.binder.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.Matrixlist;
import com.ixnevex.matrixnum.config.callBack.OnItemClickListener;
import com.ixnevex.matrixnum.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid cells of the hot fields: icon and name. addList shows the given list in place of the old
 * one.
 */
public class HotClassAdapter extends RecyclerView.Adapter<HotClassAdapter.ClassViewHolder> {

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
    public ClassViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ClassViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_matrix_hot_class, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ClassViewHolder holder, int position) {
        Matrixlist matrix = matrixlists.get(position);
        GlideUtils.loadCircleImage(holder.itemView.getContext(), matrix.matrix_logo, holder.imageIcon);
        holder.tvName.setText(matrix.matrix_name);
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

    static class ClassViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageIcon;
        private TextView tvName;

        ClassViewHolder(@NonNull View itemView) {
            super(itemView);
            imageIcon = itemView.findViewById(R.id.image_icon);
            tvName = itemView.findViewById(R.id.tv_name);
        }
    }
}
