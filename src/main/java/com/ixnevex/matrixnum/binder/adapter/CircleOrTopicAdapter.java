package com.ixnevex.matrixnum.binder.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.GroupResp;
import com.ixnevex.matrixnum.bean.TopicResp;
import com.ixnevex.matrixnum.config.callBack.OnItemClickListener;

import java.util.List;

/**
 * Circles, or topics (shown with their "#" marks), by name. The caller's list is kept by reference.
 */
public class CircleOrTopicAdapter extends RecyclerView.Adapter<CircleOrTopicAdapter.NameViewHolder> {

    private List<GroupResp> groupRespList;
    private List<TopicResp> topicRespList;
    private OnItemClickListener onItemClickListener;

    public CircleOrTopicAdapter(List<GroupResp> groupRespList) {
        this.groupRespList = groupRespList;
    }

    public CircleOrTopicAdapter(List<TopicResp> topicRespList, String type) {
        this.topicRespList = topicRespList;
    }

    public void setOnItemCliclListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public NameViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NameViewHolder((TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_matrix_name, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull NameViewHolder holder, int position) {
        if (groupRespList != null) {
            holder.tvName.setText(groupRespList.get(position).name);
        } else {
            holder.tvName.setText(String.format(holder.tvName.getResources().getString(R.string.matrix_topic_string), topicRespList.get(position).name));
        }
        holder.tvName.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemListener(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return groupRespList != null ? groupRespList.size() : topicRespList.size();
    }

    static class NameViewHolder extends RecyclerView.ViewHolder {

        private TextView tvName;

        NameViewHolder(@NonNull TextView itemView) {
            super(itemView);
            tvName = itemView;
        }
    }
}
