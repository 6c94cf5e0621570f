/*
 * Binds a news Information item to a card row that shows three thumbnails side by side, in a
 * multitype RecyclerView list. onCreateViewHolder inflates the card layout, and onBindViewHolder
 * reports the item to Track and then hands all view updates to the holder's bind method. At
 * creation the holder looks up its views, caches the default image resource and installs the click
 * listeners. bind stores the item so those listeners act on it, then fills the text, pin label,
 * images, type badge and audio state.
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
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.AudioPlayer;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.HostDrawable;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.common.Track;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.db.HistoryHelper;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;

import me.drakeet.multitype.ItemViewBinder;

public class CardNewsItem3Binder extends ItemViewBinder<Information, CardNewsItem3Binder.ViewHolder> {

    @NonNull
    @Override
    protected CardNewsItem3Binder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new CardNewsItem3Binder.ViewHolder(inflater.inflate(R.layout.tm_qing_news_news_item3_style_card_layout, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull CardNewsItem3Binder.ViewHolder holder, @NonNull Information item) {
        // Reported on every bind, so an item scrolled back into view is reported again.
        Track.showItem(item.informationId);
        holder.bind(item);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private TextView newsDate;
        private TextView newsSource;
        private ImageView iv1;
        private ImageView iv2;
        private ImageView iv3;
        private TextView tvType;
        private TextView tvTop;
        private LinearLayout linearLabel;
        private ImageView imageAudio;
        private  TextView audioState;
        /**
         * Resource id of the default item image. It is read once in the constructor and reused as
         * placeholder and error for all three frames.
         */
        private int drawableDefault;

        private Information item;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.news_title);
            newsDate = itemView.findViewById(R.id.news_date);
            newsSource = itemView.findViewById(R.id.news_source);
            iv1 = itemView.findViewById(R.id.frame1_iv);
            iv2 = itemView.findViewById(R.id.frame2_iv);
            iv3 = itemView.findViewById(R.id.frame3_iv);
            tvType = itemView.findViewById(R.id.type);
            tvTop = itemView.findViewById(R.id.news_top);
            tvTop.setTextColor(ServerConfig.getThemeColor(itemView.getContext()));
            linearLabel = itemView.findViewById(R.id.linear_label);
            imageAudio = itemView.findViewById(R.id.image_audio);
            audioState = itemView.findViewById(R.id.audio_state);
            drawableDefault = HostDrawable.getItemDefaultImg();
            CommonUtils.setTextSpance(title);
            itemView.setOnClickListener(v -> {
                NavigateUtils.navigate(itemView.getContext(), item);
                HistoryHelper.clickInformation(item, title);
            });
            // Both audio views trigger the same playback of the currently bound item.
            imageAudio.setOnClickListener(v -> {
                AudioPlayer.getInstance(itemView.getContext()).playItemAudio(item, itemView.getContext());
            });
            audioState.setOnClickListener(v -> {
                AudioPlayer.getInstance(itemView.getContext()).playItemAudio(item, itemView.getContext());
            });
        }


        /**
         * Rewrites every view on each call because the holder is recycled. The item is stored
         * first so the constructor's listeners use it.
         */
        void bind(Information item) {
            this.item = item;
            // The source is hidden when empty or null and shown otherwise. Both branches are
            // needed so a reused row drops the previous source.
            if (TextUtils.isEmpty(item.resource)) {
                newsSource.setVisibility(View.GONE);
            } else {
                newsSource.setVisibility(View.VISIBLE);
                newsSource.setText(item.resource);
            }
            newsDate.setText(item.time);
            HistoryHelper.bind(item, title);
            title.setText(item.informationTitle);
            // Only top equal to 1 shows the pin label.
            if(item.top == 1){
                tvTop.setVisibility(View.VISIBLE);
            }else{
                tvTop.setVisibility(View.GONE);
            }
            // thumbnail is split on commas into one URL per frame: "a,b,c" fills iv1, iv2 and iv3
            // in order. The first two entries are indexed directly, so the string is expected to
            // hold at least two URLs, and the third is optional.
            String[] image = item.thumbnail.split(",");
            Glide.with(iv1)
                    .load(image[0])
                    .apply(new RequestOptions()
                            .placeholder(drawableDefault)
                            .error(drawableDefault))
                    .into(iv1);
            Glide.with(iv2)
                    .load(image[1])
                    .apply(new RequestOptions()
                            .placeholder(drawableDefault)
                            .error(drawableDefault))
                    .into(iv2);
            // With fewer than three URLs Glide gets a null model, so the third frame shows the
            // default drawable instead of an image left from an earlier bind.
            Glide.with(iv3)
                    .load(image.length >= 3 ? image[2] : null)
                    .apply(new RequestOptions()
                            .placeholder(drawableDefault)
                            .error(drawableDefault))
                    .into(iv3);

            NavigateUtils.Type type = NavigateUtils.getNavigateType(itemView.getContext(), item);

            // INVISIBLE keeps the badge's space so the row layout does not shift when an item has
            // no navigation type.
            if (type == null) {
                tvType.setVisibility(View.INVISIBLE);
            } else {

                tvType.setVisibility(View.VISIBLE);
                Drawable drawable1 = tvType.getContext().getDrawable(type.resId);
                // The index order is left, top, right, bottom, so only the left drawable is
                // replaced by the type icon and the other three are passed back unchanged.
                tvType.setCompoundDrawablesWithIntrinsicBounds(drawable1, tvType.getCompoundDrawables()[1], tvType.getCompoundDrawables()[2], tvType.getCompoundDrawables()[3]);
                tvType.setText(type.name);
            }
            // 音频状态
            NavigateUtils.setAudioListState(audioState, imageAudio, linearLabel, item);
        }
    }
}
