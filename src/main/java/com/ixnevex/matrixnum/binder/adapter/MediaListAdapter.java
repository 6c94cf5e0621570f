package com.ixnevex.matrixnum.binder.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.ixnevex.matrixnum.bean.MatrixInfo;
import com.ixnevex.matrixnum.config.callBack.OnItemClickListener;

import java.util.List;

/**
 * Accounts to pick from: MaxtrixRecommBinder's rows with the intro in place of the follow chip; a
 * tap hands the row's position on.
 */
public class MediaListAdapter extends MaxtrixRecommBinder {
    private OnItemClickListener onItemClickListener;

    public void addList(List<MatrixInfo> list) {
        addList(list, 4);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.tvAttentionNum.setText(holder.info.matrix_intro);
        holder.tvAttent.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) onItemClickListener.onItemListener(holder.getLayoutPosition());
        });
    }
}
