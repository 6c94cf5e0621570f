/*
 * Shows the topics a user has joined as themed text chips in a RecyclerView. setDatas replaces the
 * list, and each bind fills the chip text from a string resource. Tapping a chip tries to open a
 * topic details screen in another package by class name. If that fails, a toast is shown.
 */
package com.pelnelix.ventures.tm_qing_news.adapter;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.fc.android.sdk.core.config.Config;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.FontUtils;
import com.pelnelix.ventures.tm_qing_news.common.ToastUtils;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.TopicDatas;

import java.util.ArrayList;
import java.util.List;

public class TopicTextAdapter extends RecyclerView.Adapter<TopicTextAdapter.TextViewHolder>{

    private List<TopicDatas> joinTopics=new ArrayList<>();

    @NonNull
    @Override
    public TextViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new TextViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tm_qing_news_item_attent_topic,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(@NonNull TextViewHolder textViewHolder, int i) {
        textViewHolder.pojo = joinTopics.get(i);
        // The topic name is put into the tm_qing_news_topic_string resource through String.format,
        // so that resource must contain a matching format specifier.
        String format = String.format(textViewHolder.itemView.getResources().getString(R.string.tm_qing_news_topic_string), joinTopics.get(i).name);
        textViewHolder.tvTopicName.setText(format);
    }

    @Override
    public int getItemCount() {
        return joinTopics.size();
    }

    /**
     * Replaces the whole list instead of appending to it, then redraws every row.
     */
    public void setDatas(List<TopicDatas> joinTopics){
        this.joinTopics.clear();
        this.joinTopics.addAll(joinTopics);
        notifyDataSetChanged();
    }

    class TextViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTopicName;
        private TopicDatas pojo;

        public TextViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTopicName = itemView.findViewById(R.id.tv_topic_name);

            // The cast requires the layout's background for tv_topic_name to be a
            // GradientDrawable. Its fill is set from the SDK theme colour passed through
            // FontUtils.intToArgb with 80, and the text colour is set from ServerConfig.
            GradientDrawable drawable = (GradientDrawable) tvTopicName.getBackground();
            drawable.setColor(FontUtils.intToArgb(Config.getInstance().getThemeColor(),80));
            tvTopicName.setBackground(drawable);
            tvTopicName.setTextColor(ServerConfig.getThemeColor(itemView.getContext()));

            itemView.setOnClickListener(v -> {
                try {
                    // The target activity and fragment are named only by strings, so nothing
                    // checks at compile time that they exist. The id of the bound topic is passed
                    // as "details_id".
                    Intent intent = new Intent();
                    intent.setClassName(itemView.getContext(),"com.ixnevex.community.ui.activity.CommonActivity");
                    intent.putExtra("fragment_name","com.ixnevex.community.ui.fragment.TopicDetailsFragment");
                    intent.putExtra("details_id",pojo.id);
                    itemView.getContext().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast(itemView.getContext(),itemView.getContext().getResources().getString(R.string.tm_qing_news_turn_fail));
                }
            });
        }
    }
}
