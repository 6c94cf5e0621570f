/*
 * Binds a theme entry into the shared news row layout, showing its title, first image, a theme
 * label and its creation date. Views the theme row never uses are hidden once in the holder's
 * constructor, and onBindViewHolder never shows them again, so recycled holders keep them hidden.
 * Tapping the row opens the theme's H5 page with its name, description, image and id.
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
import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.AppConfiger;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.HostDrawable;
import com.pelnelix.ventures.tm_qing_news.common.LabelHelper;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.common.RoundTransformation;
import com.pelnelix.ventures.tm_qing_news.common.Track;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.ThemeResp;

import me.drakeet.multitype.ItemViewBinder;

public class ThemeLeftBinder extends ItemViewBinder<ThemeResp.ThemeList, ThemeLeftBinder.ThemeViewHolder> {
    @Override
    protected ThemeViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.tm_qing_news_news_item1_layout, parent, false);
        return new ThemeViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ThemeViewHolder holder, @NonNull ThemeResp.ThemeList item) {
        holder.item = item;

        // Reports the theme id on every bind, so a row bound again reports again.
        Track.showItem(item.themeId);

        LabelHelper.showSearchTitle(holder.title, item);

        // Only the first comma-separated image is shown; the full themeImg string is still passed
        // on click.
        String[] split = item.themeImg.split(",");

        // A "yj" picType uses the holder's rounded 6 dp options; any other value, or a null
        // config, uses plain default images.
        if (holder.config != null && "yj".equals(holder.config.picType)){
            Glide.with(holder.newsThumbnail)
                    .load(split[0])
                    .apply(holder.options)
                    .into(holder.newsThumbnail);
        }else {
            Glide.with(holder.newsThumbnail)
                    .load(split[0])
                    .apply(new RequestOptions().placeholder(HostDrawable.getItemDefaultImg()).error(HostDrawable.getItemDefaultImg()))
                    .into(holder.newsThumbnail);
        }

        // When a theme alias is configured the type label is hidden; without one, it shows the
        // theme icon with the default theme text from resources.
        if (!TextUtils.isEmpty(ServerConfig.themeAlias)){
            holder.tvType.setVisibility(View.GONE);
        } else {
            holder.tvType.setVisibility(View.VISIBLE);
            Drawable typeDraw = holder.tvType.getContext().getDrawable(R.mipmap.tm_qing_news_zhuanti);
            // Only the left drawable is replaced; the top, right and bottom drawables are passed
            // back as they are.
            holder.tvType.setCompoundDrawablesWithIntrinsicBounds(typeDraw, holder.tvType.getCompoundDrawables()[1], holder.tvType.getCompoundDrawables()[2], holder.tvType.getCompoundDrawables()[3]);
            if (!TextUtils.isEmpty(ServerConfig.themeAlias)){
                holder.tvType.setText(ServerConfig.themeAlias);
            } else {
                holder.tvType.setText(holder.itemView.getResources().getString(R.string.tm_qing_news_theme_txt));
            }
        }
        if (!TextUtils.isEmpty(item.create_time)) {
            holder.newsDate.setText(item.create_time);
            holder.newsDate.setVisibility(View.VISIBLE);
        }else {
            // INVISIBLE rather than GONE, so the row keeps the date's space when create_time is
            // missing.
            holder.newsDate.setVisibility(View.INVISIBLE);
        }

        CommonUtils.setItemTextColor(holder.title);

    }

    class ThemeViewHolder extends RecyclerView.ViewHolder {
        private ThemeResp.ThemeList item;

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

        /**
         * Read once per holder and checked for picType on every bind.
         */
        public AppConfig.Config config;
        private RequestOptions options;

        public ThemeViewHolder(@NonNull View itemView) {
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
            imageAudio = (ImageView) itemView.findViewById(R.id.image_audio);
            audioState = (TextView) itemView.findViewById(R.id.audio_state);
            config = AppConfiger.getInstance().getConfig(itemView.getContext());
            // These views belong to the shared layout but carry no theme data; hiding them here is
            // enough because binding never changes them.
            newsSource.setVisibility(View.GONE);
            viewLine2.setVisibility(View.GONE);
            linearLabel.setVisibility(View.GONE);
            tvTag.setVisibility(View.GONE);
            viewMagin.setVisibility(View.GONE);
            imageAudio.setVisibility(View.GONE);
            audioState.setVisibility(View.GONE);

            // Built once per holder and reused for every "yj" bind: round default images while
            // loading and on error, with corners rounded by 6 dp converted to pixels.
            options = new RequestOptions()
                    .placeholder(HostDrawable.getItemRoundDefaultImg())
                    .error(HostDrawable.getItemRoundDefaultImg())
                    .transform(new RoundTransformation(CommonUtils.dip2px(itemView.getContext(), 6)));

            CommonUtils.setTextSpance(title);

            // Reads the holder's item at click time, so it always uses the theme bound last.
            itemView.setOnClickListener(v -> {
                NavigateUtils.navigate2H5(itemView.getContext(), item.themeName, item.desc, item.h5Url, item.themeImg, item.themeId);
            });
        }
    }

}
