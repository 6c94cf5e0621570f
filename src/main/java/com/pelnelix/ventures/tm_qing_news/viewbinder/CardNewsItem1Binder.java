/*
 * Binds a news Information item to a card row with a single thumbnail, a navigation-type badge and
 * an optional live-stream state, in a multitype RecyclerView list. onCreateViewHolder inflates the
 * card layout. The ViewHolder constructor resolves the views and wires the listeners, and
 * onBindViewHolder refreshes every view for the item it receives. The holder extends
 * BaseViewHolder, whose setLive, setLiveDownViewState and liveState view handle the live branch,
 * and onBindViewHolder hands the item's moduleInfo to the holder before calling setLive. The
 * listeners read the holder's item field at tap time, so it is assigned at the top of every bind.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.adapter.BaseViewHolder;
import com.pelnelix.ventures.tm_qing_news.common.AudioPlayer;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.HostDrawable;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.common.Track;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.db.HistoryHelper;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 卡片列表布局1
 */
public class CardNewsItem1Binder extends ItemViewBinder<Information, CardNewsItem1Binder.ViewHolder> {

    @NonNull
    @Override
    protected CardNewsItem1Binder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new CardNewsItem1Binder.ViewHolder(inflater.inflate(R.layout.tm_qing_news_news_item1_style_card_layout, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull CardNewsItem1Binder.ViewHolder holder, @NonNull Information item) {
        // Assigned first so row and audio taps act on the item this recycled holder now shows.
        holder.item = item;
        Track.showItem(item.informationId);
        // Visibility is reset in both branches so a reused holder never shows a previous item's
        // source.
        if (TextUtils.isEmpty(item.resource)) {
            holder.newsSource.setVisibility(View.GONE);
        } else {
            holder.newsSource.setVisibility(View.VISIBLE);
            holder.newsSource.setText(item.resource);
        }
        holder.newsDate.setText(item.time);

        HistoryHelper.bind(item, holder.title);
        holder.title.setText(item.informationTitle);
        if(item.top == 1){
            holder.tvTop.setVisibility(View.VISIBLE);
        }else{
            holder.tvTop.setVisibility(View.GONE);
        }
        // thumbnail holds comma-separated URLs, and only the first is shown: for "a.jpg,b.jpg" the
        // card loads "a.jpg". The default item image covers both loading and failure.
        String[] imges = item.thumbnail.split(",");
        Glide.with(holder.newsThumbnail)
                .load(imges[0])
                .apply(new RequestOptions()
                        .placeholder(HostDrawable.getItemDefaultImg())
                        .error(HostDrawable.getItemDefaultImg()))
                .into(holder.newsThumbnail);
        // Only items whose module name is exactly "fslive" get the live treatment, and moduleInfo
        // must be copied to the holder before setLive runs. Every other item hides the live state
        // and resets the live view state, which a recycled holder could otherwise carry over.
        if ("fslive".equals(item.moduleName)){
            holder.moduleInfo = item.moduleInfo;
            holder.setLive();
        }
        else {
            holder.liveState.setVisibility(View.GONE);
            holder.setLiveDownViewState(false);
        }
        NavigateUtils.Type type = NavigateUtils.getNavigateType(holder.itemView.getContext(), item);

        // INVISIBLE rather than GONE keeps the badge's space, so the row layout stays the same
        // whether or not the item has a type.
        if (type == null) {
            holder.tvType.setVisibility(View.INVISIBLE);
        } else {

            holder.tvType.setVisibility(View.VISIBLE);
            Drawable drawable1 = holder.tvType.getContext().getDrawable(type.resId);
            // getCompoundDrawables returns left, top, right and bottom in that order. Passing back
            // indexes 1 to 3 replaces only the left icon with the type's drawable and keeps the
            // other three.
            holder.tvType.setCompoundDrawablesWithIntrinsicBounds(drawable1, holder.tvType.getCompoundDrawables()[1], holder.tvType.getCompoundDrawables()[2], holder.tvType.getCompoundDrawables()[3]);
            holder.tvType.setText(type.name);
        }
        // 音频状态
        NavigateUtils.setAudioListState(holder.audioState, holder.imageAudio, holder.linearLabel, item);
    }
    /**
     * Holds the views looked up once at creation. The outer binder writes to these fields directly
     * on each bind.
     */
    static class ViewHolder extends BaseViewHolder {
        private TextView title;
        private TextView newsDate;
        private TextView newsSource;
        private ImageView newsThumbnail;
        private TextView tvType;
        private TextView tvTop;
        private ImageView imageAudio;
        private TextView audioState;
        private LinearLayout linearLabel;

        private Information item;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.news_title);
            newsDate = itemView.findViewById(R.id.news_date);
            newsSource = itemView.findViewById(R.id.news_source);
            newsThumbnail = itemView.findViewById(R.id.news_thumbnail);
            tvType = itemView.findViewById(R.id.type);
            tvTop = itemView.findViewById(R.id.news_top);
            imageAudio = itemView.findViewById(R.id.image_audio);
            audioState = itemView.findViewById(R.id.audio_state);
            // The theme color is applied once when the holder is created, not on each bind.
            tvTop.setTextColor(ServerConfig.getThemeColor(itemView.getContext()));
            linearLabel = itemView.findViewById(R.id.linear_label);
            CommonUtils.setTextSpance(title);
            itemView.setOnClickListener(v -> {
                NavigateUtils.navigate(itemView.getContext(), item);
                HistoryHelper.clickInformation(item, title);
            });
            // The icon and the state text start the same playback for the currently held item.
            imageAudio.setOnClickListener(v -> {
                AudioPlayer.getInstance(itemView.getContext()).playItemAudio(item, itemView.getContext());
            });
            audioState.setOnClickListener(v -> {
                AudioPlayer.getInstance(itemView.getContext()).playItemAudio(item, itemView.getContext());
            });
        }

    }
}
