/*
 * Shows Information thumbnails in a RecyclerView as fixed-size images, sized so that about 2.5 fit
 * across the screen, and opens the tapped item through NavigateUtils. addList replaces the list.
 * setWidthHeight sets the width-to-height ratio used to size images on later binds. The app
 * config's picType chooses between rounded and plain image options.
 */
package com.pelnelix.ventures.tm_qing_news.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.AppConfiger;
import com.pelnelix.ventures.tm_qing_news.common.GlideRoundTransform;
import com.pelnelix.ventures.tm_qing_news.common.HostDrawable;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.common.UIUtils;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;

import java.util.ArrayList;
import java.util.List;

public class HorizanImgAdapter extends RecyclerView.Adapter<HorizanImgAdapter.ImgViewHolder> {
    private List<Information> informationList;
    private Context context;
    /**
     * Width divided by height, 1.77 by default; the image height is imgWidth divided by this.
     */
    private double widthHeight;
    /**
     * options rounds corners by 6 and uses the rounded default picture; options1 is plain and uses
     * the plain default picture. Both show their default while loading, on error and for a null
     * URL.
     */
    private RequestOptions options, options1;


    public HorizanImgAdapter(Context context) {
        informationList = new ArrayList<>();
        widthHeight = 1.77d;
        options = new RequestOptions()
                .placeholder(HostDrawable.getHorizantalRoundDefaultImg())
                .error(HostDrawable.getHorizantalRoundDefaultImg())
                .fallback(HostDrawable.getHorizantalRoundDefaultImg()).transform(new GlideRoundTransform(context, 6));
        options1 = new RequestOptions()
                .placeholder(HostDrawable.getHorizantalDefaultImg())
                .error(HostDrawable.getHorizantalDefaultImg())
                .fallback(HostDrawable.getHorizantalDefaultImg());
    }

    public void setWidthHeight(double widthHeight) {
        this.widthHeight = widthHeight;
    }

    @Override
    public ImgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ImgViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tm_qing_news_horizan_img, parent, false));
    }

    @Override
    public void onBindViewHolder(ImgViewHolder holder, final int position) {
        Information information = informationList.get(position);
        holder.information = information;
        holder.layoutParams.width = holder.imgWidth;
        // For example, imgWidth 390 with ratio 1.77 gives 220.3, cut to a height of 220.
        holder.layoutParams.height = (int) (holder.imgWidth / widthHeight);
        holder.imageThumbnail.setLayoutParams(holder.layoutParams);
        String url;
        // Only the first of several comma-separated thumbnail URLs is loaded.
        if (!TextUtils.isEmpty(information.thumbnail) && information.thumbnail.contains(",")) {
            url = information.thumbnail.split(",")[0];
        } else {
            url = information.thumbnail;
        }
        // picType "yj" selects rounded images; a missing config or any other value gives plain
        // ones.
        if (null != holder.config && "yj".equals(holder.config.picType)) {
            Glide.with(holder.itemView.getContext()).load(url)
                    .apply(options)
                    .into(holder.imageThumbnail);
        } else {
            Glide.with(holder.itemView.getContext()).load(url)
                    .apply(options1)
                    .into(holder.imageThumbnail);
        }

    }

    @Override
    public int getItemCount() {
        return informationList.size();
    }

    /**
     * Replaces the whole list rather than appending to it.
     */
    public void addList(List<Information> serviceLists) {
        informationList.clear();
        informationList.addAll(serviceLists);
        notifyDataSetChanged();

    }

    class ImgViewHolder extends RecyclerView.ViewHolder {
        private Information information;
        private ImageView imageThumbnail;
        private ViewGroup.LayoutParams layoutParams;
        private int imgWidth;
        public AppConfig.Config config;

        public ImgViewHolder(View itemView) {
            super(itemView);
            imageThumbnail = itemView.findViewById(R.id.image_thumbnail);
            // The width left after 35dp of margins is divided by 2.5: on a 1080px screen at
            // density 3, 1080 − 105 = 975, and 975 / 2.5 = 390px per image.
            int windowWidth = UIUtils.getWindowWidth(itemView.getContext()) - UIUtils.dip2px(itemView.getContext(), 35);
            layoutParams = imageThumbnail.getLayoutParams();
            imgWidth = (int) (windowWidth / (double) 2.5);
            config = AppConfiger.getInstance().getConfig(itemView.getContext());
            itemView.setOnClickListener(v -> {
                // Uses the Information stored at the latest bind.
                NavigateUtils.navigate(itemView.getContext(), information);
            });
        }
    }

}
