/*
 * Binds a video news Information item to a card row in a multitype RecyclerView list, with the
 * player part handled by BaseVideoViewHolder through bindView. onBindViewHolder reports the item
 * to Track, stores it on the holder and lets the base class bind the video. It then fills the
 * source, date, title, pin label and a row of tag labels. Only the title is clickable here: a tap
 * records the click in history and navigates to the item, reading the holder's item field at tap
 * time.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixnevex.fc.android.sdk.core.config.Config;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.adapter.BaseVideoViewHolder;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.common.TagHelper;
import com.pelnelix.ventures.tm_qing_news.common.Track;
import com.pelnelix.ventures.tm_qing_news.db.HistoryHelper;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;

import me.drakeet.multitype.ItemViewBinder;

public class CardNewsVideoItemBinder extends ItemViewBinder<Information, CardNewsVideoItemBinder.ViewHolder> {


    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return new ViewHolder(layoutInflater.inflate(R.layout.tm_qing_news_news_item1_style_card_video_layout, viewGroup, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Information item) {
        Track.showItem(item.informationId);
        // Set before bindView and before any tap, because the title listener reads this field.
        holder.item = item;
        holder.bindView(item);
        if (TextUtils.isEmpty(item.resource)) {
            holder.newsSource.setVisibility(View.GONE);
        } else {
            holder.newsSource.setVisibility(View.VISIBLE);
            holder.newsSource.setText(item.resource);
        }
        holder.newsDate.setText(item.time);
        HistoryHelper.bind(item, holder.newsTitle);
        holder.newsTitle.setText(item.informationTitle);
        if(item.top == 1){
            holder.newsTop.setVisibility(View.VISIBLE);
        }else{
            holder.newsTop.setVisibility(View.GONE);
        }

        // Cleared first because holders are recycled. Otherwise labels from earlier items would
        // pile up in the row.
        holder.linearLabel.removeAllViews();
        if (!TextUtils.isEmpty(item.tagWords)) {
            // The pattern "[|]" matches a literal pipe. A bare "|" is regex alternation of two
            // empty patterns and would split between every character. With the pipe pattern,
            // "news|live" yields two labels, "news" and "live".
            String[] datas = item.tagWords.split("[|]");
            for (int i = 0; i < datas.length; i++) {
                View view = LayoutInflater.from(holder.itemView.getContext()).inflate(R.layout.item_tm_qing_news_label_layout, holder.linearLabel, false);
                TextView lableType = view.findViewById(R.id.lable_type);
                lableType.setText(datas[i]);
                TagHelper.setBackGround(view);
                // Each label is inflated against linearLabel with attachToRoot false, then added
                // at index i so the labels keep the order of tagWords.
                holder.linearLabel.addView(view, i);
            }
        }
    }

    class ViewHolder extends BaseVideoViewHolder {
        private Information item;

        private TextView newsTitle;
        private TextView newsTop;
        private TextView newsDate;
        private TextView newsSource;
        private LinearLayout linearLabel;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            newsTitle = itemView.findViewById(R.id.news_title);
            newsTop = itemView.findViewById(R.id.news_top);
            newsDate = itemView.findViewById(R.id.news_date);
            newsSource = itemView.findViewById(R.id.news_source);
            linearLabel = itemView.findViewById(R.id.linear_label);
            CommonUtils.setTextSpance(newsTitle);
            // The pin label color comes from Config's theme color and is set once when the holder
            // is created.
            newsTop.setTextColor(Config.getInstance().getThemeColor());
            newsTitle.setOnClickListener(v -> {
                HistoryHelper.clickInformation(item, newsTitle);
                NavigateUtils.navigate(itemView.getContext(), item);
            });

        }

    }

}
