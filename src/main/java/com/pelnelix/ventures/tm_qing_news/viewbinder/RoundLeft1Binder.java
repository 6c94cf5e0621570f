/*
 * Binds an Information item into a news row with a left thumbnail, filling title, source, image, a
 * type or live badge, a class tag and a date on each bind. The holder looks up its views once,
 * reads the app config once and builds a rounded image request. Its click listeners are set in the
 * constructor and read the holder's item field, so onBindViewHolder stores the item first. Tapping
 * the row navigates and marks the item read, tapping the tag opens a tag list when showTag is on,
 * and the audio icon or state text plays the item's audio.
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
import com.pelnelix.ventures.tm_qing_news.common.AppConfiger;
import com.pelnelix.ventures.tm_qing_news.common.AudioPlayer;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.HostDrawable;
import com.pelnelix.ventures.tm_qing_news.common.LabelHelper;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.common.RoundTransformation;
import com.pelnelix.ventures.tm_qing_news.common.Track;
import com.pelnelix.ventures.tm_qing_news.db.HistoryHelper;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;
import com.pelnelix.ventures.tm_qing_news.ui.TagListActivity;

import me.drakeet.multitype.ItemViewBinder;

public class RoundLeft1Binder extends ItemViewBinder<Information, RoundLeft1Binder.ViewHolder> {

    /**
     * Handed to each holder as it is created; when false, tapping the class tag does nothing,
     * though the tag can still be shown.
     */
    protected boolean showTag = true;

    public RoundLeft1Binder() {
    }

    public RoundLeft1Binder(boolean showTag) {
        this.showTag = showTag;
    }

    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.tm_qing_news_round_left_layout, parent, false);
        return new RoundLeft1Binder.ViewHolder(root, showTag);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Information item) {
        // The listeners built in the holder's constructor read this field when clicked, so it is
        // updated on every bind and a recycled row acts on the item it now shows.
        holder.item = item;

        // Runs on every bind, so a row that scrolls away and is bound again reports the item
        // again.
        Track.showItem(item.informationId);

        // TextUtils.isEmpty treats null as empty, so a missing source also collapses the view with
        // GONE.
        if (TextUtils.isEmpty(item.resource)) {
            holder.newsSource.setVisibility(View.GONE);
        } else {
            holder.newsSource.setVisibility(View.VISIBLE);
            holder.newsSource.setText(item.resource);
        }

        //历史记录显示已读
        HistoryHelper.bind(item, holder.title);

        LabelHelper.showTopTitle(holder.title, item, 1);


        // Only the first comma-separated entry is loaded: a thumbnail of "a.jpg,b.jpg" shows
        // a.jpg.
        String[] split = item.thumbnail.split(",");
        // With picType "yj" the holder's prebuilt options give 6 dp rounded corners and round
        // default images; any other value, or a null config, uses plain default images without
        // rounding.
        if (holder.config != null && "yj".equals(holder.config.picType)){
            Glide.with(holder.newsThumbnail)
                    .load(split[0])
                    .apply(holder.options)
                    .into(holder.newsThumbnail);
        } else {
            Glide.with(holder.newsThumbnail)
                    .load(split[0])
                    .apply(new RequestOptions().placeholder(HostDrawable.getItemDefaultImg()).error(HostDrawable.getItemDefaultImg()))
                    .into(holder.newsThumbnail);
        }
        NavigateUtils.Type type = NavigateUtils.getNavigateType(holder.itemView.getContext(), item);
        // Top items never show the type label. INVISIBLE keeps its space in the row. The live
        // state badge is shown only when no label is shown.
        if (type != null && item.top != 1) {
            holder.tvType.setVisibility(View.VISIBLE);
            holder.liveState.setVisibility(View.GONE);
            Drawable typeDraw = holder.tvType.getContext().getDrawable(type.resId);
            // Only the left drawable is replaced; indexes 1 to 3 of getCompoundDrawables are top,
            // right and bottom and are passed back unchanged.
            holder.tvType.setCompoundDrawablesWithIntrinsicBounds(typeDraw, holder.tvType.getCompoundDrawables()[1], holder.tvType.getCompoundDrawables()[2], holder.tvType.getCompoundDrawables()[3]);
            holder.tvType.setText(type.name);
        } else {
            holder.tvType.setVisibility(View.INVISIBLE);
            // In the no-label branch a "fslive" module gets the live badge, with the module info
            // stored on the holder before setLive is called.
            if ("fslive".equals(item.moduleName)) {
                holder.moduleInfo = item.moduleInfo;
                holder.setLive();
            } else {
                holder.liveState.setVisibility(View.GONE);
            }
        }

        // The class tag and the viewMagin spacer take turns: exactly one of them is visible after
        // this block.
        if (holder.config.isShowClassTag && !TextUtils.isEmpty(item.className)) {
            holder.tvTag.setVisibility(View.VISIBLE);
            holder.viewMagin.setVisibility(View.GONE);
            holder.tvTag.setText(item.className);
        }else {
            holder.tvTag.setVisibility(View.GONE);
            holder.viewMagin.setVisibility(View.VISIBLE);
        }
        // With a time, the date and the second divider are both shown. Without one, the outcome
        // depends on the tag visibility set just above, so this block has to stay after it.
        if (!TextUtils.isEmpty(item.time)) {
            holder.newsDate.setText(item.time);
            holder.newsDate.setVisibility(View.VISIBLE);
            holder.viewLine2.setVisibility(View.VISIBLE);
        } else {
            if (holder.tvTag.getVisibility() == View.GONE) {
                holder.newsDate.setText(item.time);
                holder.viewLine2.setVisibility(View.GONE);
            }else {
                // With the tag still visible, the date gets filler text and is hidden with
                // INVISIBLE, so it keeps its place and the divider next to the tag stays shown.
                holder.newsDate.setText("1");
                holder.newsDate.setVisibility(View.INVISIBLE);
                holder.viewLine2.setVisibility(View.VISIBLE);
            }
        }
        // Last step: the audio icon, its state text and the label row are passed together so
        // NavigateUtils can set them from the item.
        NavigateUtils.setAudioListState(holder.audioState, holder.imageAudio, holder.linearLabel, item);

    }

    /**
     * Holds one row; config, liveState, moduleInfo and setLive are not declared here and come from
     * BaseViewHolder.
     */
    class ViewHolder extends BaseViewHolder {
        private Information item;
        private TextView title;
        private TextView newsDate;
        private TextView newsSource;
        private ImageView newsThumbnail;
        private TextView tvType;
        private LinearLayout linearLabel;
        private TextView tvTag;
        private View viewMagin;
        private View viewLine2;
        private ImageView imageAudio;
        private TextView audioState;
        private TextView tvScan;
        private TextView tvLike;
        private ImageView imvScan;
        private ImageView imvLike;

        private RequestOptions options;

        public ViewHolder(View itemView, boolean showTag) {
            super(itemView);
            title = itemView.findViewById(R.id.news_title);
            newsDate = itemView.findViewById(R.id.news_date);
            newsSource = itemView.findViewById(R.id.news_source);
            newsThumbnail = itemView.findViewById(R.id.news_thumbnail);
            tvType = itemView.findViewById(R.id.type);
            linearLabel = itemView.findViewById(R.id.linear_label);
            tvTag = itemView.findViewById(R.id.tag);
            viewMagin = itemView.findViewById(R.id.view_magin);
            viewLine2 = itemView.findViewById(R.id.view_line2);

            // Read once per holder; onBindViewHolder checks its picType and isShowClassTag on
            // every bind.
            config = AppConfiger.getInstance().getConfig(itemView.getContext());

            imageAudio = (ImageView) itemView.findViewById(R.id.image_audio);
            audioState = (TextView) itemView.findViewById(R.id.audio_state);
            tvScan = itemView.findViewById(R.id.tv_scan);
            tvLike = itemView.findViewById(R.id.tv_like);
            imvScan = itemView.findViewById(R.id.imv_scan);
            imvLike = itemView.findViewById(R.id.imv_like);

            CommonUtils.setTextSpance(title);

            // Built once and reused for every "yj" bind; the same round default image covers a
            // null URL, load errors and loading, and corners are rounded by 6 dp converted to
            // pixels.
            options = new RequestOptions()
                    .fallback(HostDrawable.getItemRoundDefaultImg())
                    .error(HostDrawable.getItemRoundDefaultImg())
                    .placeholder(HostDrawable.getItemRoundDefaultImg())
                    .transform(new RoundTransformation(CommonUtils.dip2px(itemView.getContext(), 6)));

            // Navigates first, then records the click in history, passing the title so it can be
            // shown as read.
            itemView.setOnClickListener(v -> {
                NavigateUtils.navigate(itemView.getContext(), item);
                //历史记录显示已读
                HistoryHelper.clickInformation(item, title);
            });

            // Opens the tag named by the tag's current text, which binding sets from
            // item.className.
            tvTag.setOnClickListener(v -> {
                if (showTag) {
                    TagListActivity.start(v.getContext(), tvTag.getText().toString());
                }
            });

            // The icon and the state text both start playback of the item bound at click time.
            imageAudio.setOnClickListener(v->{
                AudioPlayer.getInstance(itemView.getContext()).playItemAudio(item,itemView.getContext());
            });
            audioState.setOnClickListener(v->{
                AudioPlayer.getInstance(itemView.getContext()).playItemAudio(item,itemView.getContext());
            });
        }
    }
}
