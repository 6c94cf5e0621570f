/*
 * Lists fans from a list handed in by the caller; each row shows a round head picture, the
 * nickname and a remove button. The adapter does no removal itself: a tap only passes the row's
 * current position to the listener, which has to change the list and notify the adapter.
 */
package com.ixnevex.matrixnum.binder.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.FllowResp;
import com.ixnevex.matrixnum.config.callBack.OnItemClickListener;
import com.ixnevex.matrixnum.utils.GlideUtils;

import java.util.List;

/**
 * An account's fans, each with a remove button that reports the fan's position.
 */
public class FansAttentAdapter extends RecyclerView.Adapter<FansAttentAdapter.FansViewHolder> {

    /**
     * The caller's own list, not a copy, so the caller's edits show here once a notify call is
     * made.
     */
    private List<FllowResp.Fans> fansList;
    private OnItemClickListener deletFansListener;

    public FansAttentAdapter(List<FllowResp.Fans> fansList) {
        this.fansList = fansList;
    }

    public void setDeletFansListener(OnItemClickListener deletFansListener) {
        this.deletFansListener = deletFansListener;
    }

    @NonNull
    @Override
    public FansViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FansViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_matrix_fans, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FansViewHolder holder, int position) {
        FllowResp.Fans fans = fansList.get(position);
        GlideUtils.loadCircleImage(holder.itemView.getContext(), fans.head_picl, holder.imageHead);
        holder.tvName.setText(fans.member_nickname);
        // The listener field is read at tap time, so a listener set after binding still gets taps.
        // The position is also read at tap time, because earlier removals shift the rows after
        // this one was bound.
        holder.tvRemove.setOnClickListener(v -> {
            if (deletFansListener != null) {
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the row is being
                // removed or a data change is not yet laid out.
                deletFansListener.onItemListener(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return fansList.size();
    }

    static class FansViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageHead;
        private TextView tvName;
        private TextView tvRemove;

        FansViewHolder(@NonNull View itemView) {
            super(itemView);
            imageHead = itemView.findViewById(R.id.image_head);
            tvName = itemView.findViewById(R.id.tv_name);
            tvRemove = itemView.findViewById(R.id.tv_remove);
        }
    }
}
