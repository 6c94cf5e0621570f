package com.ixnevex.matrixnum.binder.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.MatrixInfo;
import com.ixnevex.matrixnum.config.callBack.OnItemClickListener;
import com.ixnevex.matrixnum.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Accounts to pick from: logo and name; a tap hands the row's position on.
 */
public class MediaListAdapter extends RecyclerView.Adapter<MediaListAdapter.ViewHolder> {
    private final List<MatrixInfo> matrixInfos = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public void addList(List<MatrixInfo> list) {
        matrixInfos.clear();
        matrixInfos.addAll(list);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_media_nm_matrix_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MatrixInfo info = matrixInfos.get(position);
        GlideUtils.loadCircleImage(holder.itemView.getContext(), info.matrix_logo, holder.imageLogo);
        holder.mediaName.setText(info.matrix_name);
        holder.tvAttentionNum.setText(info.matrix_intro);
        holder.tvAttent.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return matrixInfos.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageLogo;
        TextView mediaName, tvAttentionNum, tvAttent;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageLogo = itemView.findViewById(R.id.image_logo);
            mediaName = itemView.findViewById(R.id.media_name);
            tvAttentionNum = itemView.findViewById(R.id.tv_attention_num);
            tvAttent = itemView.findViewById(R.id.tv_attent);
            itemView.setOnClickListener(v -> {
                if (onItemClickListener != null) onItemClickListener.onItemListener(getLayoutPosition());
            });
        }
    }
}
