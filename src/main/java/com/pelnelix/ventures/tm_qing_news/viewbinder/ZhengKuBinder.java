/*
 * Shows an Information item as a row with a head image, title and keywords, and opens
 * TMPoliticalDetailsActivity with the item's used_id when the row is tapped. Each bind first
 * passes the item id to Track.showItem and then hands the item to the holder. The holder keeps the
 * last bound item, which its click listener reads.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.HostDrawable;
import com.pelnelix.ventures.tm_qing_news.common.Track;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;
import com.pelnelix.ventures.tm_qing_news.ui.TMPoliticalDetailsActivity;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 政库
 */
public class ZhengKuBinder extends ItemViewBinder<Information, ZhengKuBinder.ViewHolder> {

    @NonNull
    @Override
    protected ZhengKuBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.tm_qing_news_zheng_ku_layout, parent, false);
        return new ZhengKuBinder.ViewHolder(itemView);
    }

    @Override
    protected void onBindViewHolder(@NonNull ZhengKuBinder.ViewHolder holder, @NonNull Information item) {
        // This runs on every bind, so a row that scrolls back into view calls it again for the
        // same id.
        Track.showItem(item.informationId);
        holder.bind(item);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mHeadPic;
        private TextView mTvName;
        private TextView mTvDescription;

        private int drawableDefault;

        // 绑定的数据对象
        private Information mItem;

        private ViewHolder(View itemView) {
            super(itemView);
            mHeadPic = itemView.findViewById(R.id.head_pic);
            mTvName = itemView.findViewById(R.id.info_name);
            mTvDescription = itemView.findViewById(R.id.info_description);

            // The default image is read once per holder and reused as both placeholder and error
            // image on every bind.
            drawableDefault = HostDrawable.getItemDefaultImg();

            itemView.setOnClickListener((v) -> {
                // 点击事件
                TMPoliticalDetailsActivity.start(v.getContext(), mItem.used_id);
            });
        }

        private void bind(Information item) {
            mItem = item;
            mTvDescription.setText(item.keyWords);
            mTvName.setText(item.informationTitle);
            // thumbnail may list several URLs; only the first is loaded, so "a.jpg,b.jpg" gives
            // "a.jpg". A value such as ",," splits into an empty array, so the image becomes null
            // and Glide shows the error drawable.
            String[] imageArr = item.thumbnail.split(",");
            String image = imageArr.length > 0 ? imageArr[0] : null;
            Glide.with(itemView).load(image).apply(new RequestOptions()
                    .placeholder(drawableDefault)
                    .error(drawableDefault)
            ).into(mHeadPic);
        }
    }
}
