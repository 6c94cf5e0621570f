/*
 * Shows an Information item as a list row with a rounded cover image, a title and an optional type
 * label with an icon, and tapping the row navigates for that item. The view holder does the
 * one-time work when it is created: it finds the views, builds the Glide options, sizes the cover
 * and sets the click listener. onBindViewHolder then fills the row and stores the item on the
 * holder, so the listener always acts on the item bound most recently.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.adapter.BaseViewHolder;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.GlideRoundTransform;
import com.pelnelix.ventures.tm_qing_news.common.HostDrawable;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.common.UIUtils;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;

import me.drakeet.multitype.ItemViewBinder;

public class ThirdItemBinder extends ItemViewBinder<Information, ThirdItemBinder.ThirdViewHolder> {

    @NonNull
    @Override
    protected ThirdViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup parent) {
        View view = layoutInflater.inflate(R.layout.item_tm_qing_news_third_layout, parent, false);
        return new ThirdViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ThirdViewHolder holder, @NonNull Information item) {
        // Holders are recycled, so the click listener set in the constructor reads this field at
        // tap time rather than capturing an item.
        holder.information = item;

        Glide.with(holder.itemView.getContext()).load(item.informationImg).apply(holder.options).into(holder.imageCover);
        holder.tvTitle.setText(item.informationTitle);

        // Only "fslive" items pass moduleInfo to the live display; every other item hides
        // liveState, so a recycled row never keeps a previous item's live badge.
        if ("fslive".equals(item.moduleName)) {
            holder.moduleInfo = item.moduleInfo;
            holder.setLive();
        } else {
            holder.liveState.setVisibility(View.GONE);
        }

        NavigateUtils.Type type = NavigateUtils.getNavigateType(holder.itemView.getContext(), item);
        if (type == null) { // 没有type跳转, 不显示, 占位置
            holder.tvType.setVisibility(View.INVISIBLE);
        } else { // 有type跳转, 显示图标跟模块名
            holder.tvType.setVisibility(View.VISIBLE);
            Drawable drawable = holder.tvType.getContext().getDrawable(type.resId);
            // Only the left (start) drawable changes; indices 1 to 3 of getCompoundDrawables keep
            // the existing top, right and bottom drawables.
            holder.tvType.setCompoundDrawablesWithIntrinsicBounds(drawable, holder.tvType.getCompoundDrawables()[1], holder.tvType.getCompoundDrawables()[2], holder.tvType.getCompoundDrawables()[3]);
            holder.tvType.setText(type.name);
        }
        CommonUtils.setItemTextColor(holder.tvTitle);
    }

    class ThirdViewHolder extends BaseViewHolder {
        private Information information;
        private ImageView imageCover;
        private TextView tvTitle;
        private TextView tvType;
        private RequestOptions options;

        public ThirdViewHolder(View itemView) {
            super(itemView);
            imageCover = itemView.findViewById(R.id.image_cover);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvType = itemView.findViewById(R.id.type);
            CommonUtils.setTextSpance(tvTitle);

            int defaultImg = HostDrawable.getHorizantalDefaultImg();
            // The same default image serves as placeholder, error and fallback, so a null URL also
            // shows it; covers are cropped with rounded corners of 8.
            options = new RequestOptions().placeholder(defaultImg).error(defaultImg).fallback(defaultImg).transform(new GlideRoundTransform(itemView.getContext(), 8));
            // The cover gets one third of the window width minus 42dp. For example, with a 1080px
            // window and 42dp equal to 126px: (1080 - 126) / 3 = 318px.
            int width = UIUtils.getWindowWidth(itemView.getContext()) - CommonUtils.dip2px(itemView.getContext(), 42);
            ViewGroup.LayoutParams params = imageCover.getLayoutParams();
            params.width = width / 3;
            imageCover.setLayoutParams(params);

            itemView.setOnClickListener((v) -> {
                NavigateUtils.navigate(itemView.getContext(), information);
            });
        }
    }
}
