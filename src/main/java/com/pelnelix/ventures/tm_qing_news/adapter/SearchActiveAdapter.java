/*
 * Lists search results, each row showing a date, a styled title and an optional thumbnail. addList
 * clears the rows when given page 1 and appends for any other page. At bind time the title passes
 * through the history helper and then the label helper. Each holder stores the item it last bound,
 * and the row click hands that item to HistoryHelper.clickInformation before navigating to it, so
 * bind must run before any click.
 */
package com.pelnelix.ventures.tm_qing_news.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.AppConfiger;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.HostDrawable;
import com.pelnelix.ventures.tm_qing_news.common.LabelHelper;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.common.RoundTransformation;
import com.pelnelix.ventures.tm_qing_news.db.HistoryHelper;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;
import com.pelnelix.ventures.tm_qing_news.widget.RatioImageView;

import java.util.ArrayList;
import java.util.List;

public class SearchActiveAdapter extends RecyclerView.Adapter<SearchActiveAdapter.SearchActiveViewHolder> {
    private List<Information> informationList = new ArrayList<>();

    @NonNull
    @Override
    public SearchActiveViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SearchActiveViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tm_qing_news_news_search_active_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SearchActiveViewHolder holder, int position) {
        Information item = informationList.get(position);
        holder.item = item;
        holder.newsDate.setText(item.time);
        // Both helpers style the same title view, history first and label second. The label helper
        // is given 1 as its third argument.
        HistoryHelper.bind(item,holder.newsTitle);
        LabelHelper.showTopTitle(holder.newsTitle,item,1);
        // The thumbnail field may hold several comma-separated URLs, and only the first is loaded;
        // for example, "a.jpg,b.jpg" loads a.jpg. With an empty or null field the image view is
        // set to GONE, so the title takes the row.
        if (!TextUtils.isEmpty(item.thumbnail)) {
            String[] split = item.thumbnail.split(",");
            // When the app config's picType is "yj", the holder's rounded options are used.
            // Otherwise the image loads unrounded, with the same default picture as placeholder,
            // error and fallback.
            if (holder.config != null && "yj".equals(holder.config.picType)){
                Glide.with(holder.newsThumbnail)
                        .load(split[0])
                        .apply(holder.options)
                        .into(holder.newsThumbnail);
            }else{
                Glide.with(holder.newsThumbnail)
                        .load(split[0])
                        .apply(new RequestOptions()
                                .fallback(HostDrawable.getItemRoundDefaultImg())
                                .error(HostDrawable.getItemRoundDefaultImg())
                                .placeholder(HostDrawable.getItemRoundDefaultImg()))
                        .into(holder.newsThumbnail);
            }
            holder.newsThumbnail.setVisibility(View.VISIBLE);
        } else {
            holder.newsThumbnail.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return informationList.size();
    }

    /**
     * Page 1 replaces the list and any other page appends to it. Every row is then redrawn, not
     * only the new ones.
     */
    public void addList(List<Information> datas, int mPage) {
        if (mPage == 1) {
            informationList.clear();
        }
        informationList.addAll(datas);
        notifyDataSetChanged();
    }


    class SearchActiveViewHolder extends RecyclerView.ViewHolder {
        private Information item;
        private TextView newsTitle;
        private RatioImageView newsThumbnail;
        private TextView newsDate;
        /**
         * Read once when the holder is created. It may be null, which bind checks before reading
         * picType.
         */
        public AppConfig.Config config;
        private RequestOptions options;

        public SearchActiveViewHolder(@NonNull View itemView) {
            super(itemView);
            newsTitle = itemView.findViewById(R.id.news_title);
            newsThumbnail = itemView.findViewById(R.id.news_thumbnail);
            newsDate = itemView.findViewById(R.id.news_date);
            config = AppConfiger.getInstance().getConfig(itemView.getContext());
            // Default picture for missing, failed and pending loads, plus 6 dp corners converted
            // to pixels; used only in the "yj" path.
            options = new RequestOptions()
                    .fallback(HostDrawable.getItemRoundDefaultImg())
                    .error(HostDrawable.getItemRoundDefaultImg())
                    .placeholder(HostDrawable.getItemRoundDefaultImg())
                    .transform(new RoundTransformation(CommonUtils.dip2px(itemView.getContext(), 6)));
            CommonUtils.setTextSpance(newsTitle);
            // Uses the item field that bind set for this row, so the click targets the item
            // currently shown.
            itemView.setOnClickListener(v -> {
                HistoryHelper.clickInformation(item,newsTitle);
                NavigateUtils.navigate(itemView.getContext(), item);
            });
        }
    }
}
