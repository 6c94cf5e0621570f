/*
 * Binds one news Information item to a text-only card row in a multitype RecyclerView list.
 * onCreateViewHolder inflates the card layout once per holder. The ViewHolder constructor looks up
 * the views and installs the click listeners, and onBindViewHolder fills the views for each item
 * it is given. The listeners read the holder's item field when tapped, so onBindViewHolder must
 * store the item before the row can be used. Tapping the row navigates and records history, and
 * the audio icon and the audio state text both start playback of the same item.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.AudioPlayer;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.common.Track;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.db.HistoryHelper;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;

import me.drakeet.multitype.ItemViewBinder;

public class CardNewsItem0Binder extends ItemViewBinder<Information, CardNewsItem0Binder.ViewHolder> {

    @NonNull
    @Override
    protected CardNewsItem0Binder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself when
        // it lays it out.
        return new CardNewsItem0Binder.ViewHolder(inflater.inflate(R.layout.tm_qing_news_news_item0_style_card_layout, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull CardNewsItem0Binder.ViewHolder holder, @NonNull Information item) {
        // Stored first so the listeners built in the constructor act on this item and not on
        // whatever this recycled holder showed before.
        holder.item = item;
        Track.showItem(item.informationId);
        // Both branches set visibility because holders are reused. Without the GONE branch, a row
        // with no source would keep the previous item's source text.
        if (TextUtils.isEmpty(item.resource)) {
            holder.newsSource.setVisibility(View.GONE);
        } else {
            holder.newsSource.setVisibility(View.VISIBLE);
            holder.newsSource.setText(item.resource);
        }
        holder.newsDate.setText(item.time);
        // Builds the title as an optional bracketed type label followed by the title. For example,
        // type name "Video" and title "Rain" give "[Video]Rain", and a null type leaves only the
        // title.
        StringBuilder titleTypeBuilder = new StringBuilder();
        NavigateUtils.Type type = NavigateUtils.getNavigateType(holder.itemView.getContext(), item);
        if (type != null) {
            titleTypeBuilder.append("[").append(type.name).append("]");
        }
        HistoryHelper.bind(item, holder.title);
        titleTypeBuilder.append(item.informationTitle);
        holder.title.setText(titleTypeBuilder);
        // Only the value 1 shows the pin label, and any other value hides it, so a reused row
        // never keeps a stale pin.
        if(item.top == 1){
            holder.tvTop.setVisibility(View.VISIBLE);
        }else{
            holder.tvTop.setVisibility(View.GONE);
        }
        // 音频状态
        NavigateUtils.setAudioListState(holder.audioState, holder.imageAudio, holder.linearLabel, item);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private TextView newsDate;
        private TextView newsSource;
        private TextView tvTop;
        private LinearLayout linearLabel;
        private ImageView imageAudio;
        private TextView audioState;

        private Information item;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.news_title);
            newsDate = itemView.findViewById(R.id.news_date);
            newsSource = itemView.findViewById(R.id.news_source);
            tvTop = itemView.findViewById(R.id.news_top);
            // The theme color is applied once at creation rather than on each bind, so every item
            // this holder shows uses the color read here.
            tvTop.setTextColor(ServerConfig.getThemeColor(itemView.getContext()));
            linearLabel = itemView.findViewById(R.id.linear_label);
            imageAudio = itemView.findViewById(R.id.image_audio);
            audioState = itemView.findViewById(R.id.audio_state);
            CommonUtils.setTextSpance(title);
            itemView.setOnClickListener(v -> {
                NavigateUtils.navigate(itemView.getContext(), item);
                HistoryHelper.clickInformation(item, title);
            });
            // The icon and the state text run the same action, so either one starts playback of
            // the currently bound item.
            imageAudio.setOnClickListener(v -> {
                AudioPlayer.getInstance(itemView.getContext()).playItemAudio(item, itemView.getContext());
            });
            audioState.setOnClickListener(v -> {
                AudioPlayer.getInstance(itemView.getContext()).playItemAudio(item, itemView.getContext());
            });
        }

    }
}
