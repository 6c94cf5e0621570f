/*
 * Shows topics in a RecyclerView, one row per TopicResp with its name and a formatted join count.
 * Tapping a row opens ShortClassActivity with the extras "class_type" set to "topic", "id" and
 * "title". The constructor keeps the caller's list reference rather than a copy. The adapter never
 * changes that list, so the caller must notify the adapter after it changes the list.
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
import com.ixnevex.matrixnum.bean.TopicResp;
import com.ixnevex.matrixnum.ui.activity.ShortClassActivity;

import java.util.ArrayList;
import java.util.List;

public class AllTopicAdapter extends RecyclerView.Adapter<AllTopicAdapter.TopicViewHolder> {

    /**
     * The initial empty list is replaced by the constructor argument; a null argument would make
     * getItemCount throw.
     */
    private List<TopicResp> topicResps = new ArrayList<>();

    public AllTopicAdapter(List<TopicResp> topicResps) {
        this.topicResps = topicResps;
    }

    @NonNull
    @Override
    public TopicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TopicViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_matrix_all_topic, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TopicViewHolder holder, int position) {
        holder.title_tv.setText( topicResps.get(position).name );
        // The string resource is used as a format pattern, and num fills its placeholder.
        holder.tv_peron_num.setText(String.format(holder.itemView.getContext().getResources().getString(R.string.matrix_like_many_person_join),  topicResps.get(position).num));
        // The listener is replaced on every bind and reads the entry at the position captured in
        // this bind.
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(holder.itemView.getContext(), ShortClassActivity.class);
            intent.putExtra("class_type", "topic");
            intent.putExtra("id",  topicResps.get(position).id);
            intent.putExtra("title", topicResps.get(position).name);
            holder.itemView.getContext().startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return topicResps.size();
    }

    /**
     * Looks up the row's views once, so each bind only sets their content.
     */
    class TopicViewHolder extends RecyclerView.ViewHolder {

        private ImageView image_icon_topic;
        private TextView title_tv;
        private TextView tv_peron_num;

        public TopicViewHolder(@NonNull View itemView) {
            super(itemView);

            image_icon_topic = itemView.findViewById(R.id.image_icon_topic);
            title_tv = itemView.findViewById(R.id.title_tv);
            tv_peron_num = itemView.findViewById(R.id.tv_peron_num);
        }
    }
}
