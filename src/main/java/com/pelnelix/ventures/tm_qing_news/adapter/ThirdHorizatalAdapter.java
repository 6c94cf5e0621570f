/*
 * Binds a list of Information items into fixed-width cover cards for a RecyclerView, one card per
 * item. Each card shows a rounded cover image loaded through Glide, a title, an optional live
 * badge and an optional navigation tag. Data arrives only through addList, which replaces the
 * whole list and redraws. Each view holder keeps the item it was last bound to, and its click
 * listener passes that item to NavigateUtils.navigate.
 */
package com.pelnelix.ventures.tm_qing_news.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.GlideRoundTransform;
import com.pelnelix.ventures.tm_qing_news.common.HostDrawable;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.common.UIUtils;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;

import java.util.ArrayList;
import java.util.List;

public class ThirdHorizatalAdapter extends RecyclerView.Adapter<ThirdHorizatalAdapter.ThirdItemViewHolder> {

    private Context mContext;

    private List<Information> informationList = new ArrayList<>();

    //加载图片所用
    private RequestOptions options;

    /**
     * One RequestOptions is built here and shared by every bind. The host default image is used as
     * placeholder, error and fallback, so a missing or failed cover still shows a picture.
     * GlideRoundTransform is given the argument 8.
     */
    public ThirdHorizatalAdapter(Context mContext) {
        this.mContext = mContext;
        int defImg = HostDrawable.getHorizantalDefaultImg();
        options = new RequestOptions()
                .placeholder(defImg)
                .error(defImg)
                .fallback(defImg)
                .transform(new GlideRoundTransform(mContext, 8));

    }

    @NonNull
    @Override
    public ThirdItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ThirdItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_tm_qing_news_third_layout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ThirdItemViewHolder thirdItemViewHolder, int i) {
        // The item is stored on the holder so the click listener, set once in the constructor,
        // navigates to whatever item the recycled holder currently shows.
        thirdItemViewHolder.information = informationList.get(i);

        //Glide加载图片简单用法
        Glide.with(thirdItemViewHolder.itemView.getContext()).load(informationList.get(i).informationImg).apply(options).into(thirdItemViewHolder.imageCover);
        //标题
        thirdItemViewHolder.tvTitle.setText(informationList.get(i).informationTitle);

        //直播状态
        if ("fslive".equals(informationList.get(i).moduleName)) {
            // Only items whose moduleName is exactly "fslive" get the live state. Calling equals
            // on the literal means a null moduleName falls to the else branch.
            thirdItemViewHolder.moduleInfo = informationList.get(i).moduleInfo;
            thirdItemViewHolder.setLive();
        } else {
            // Holders are recycled, so the badge must be hidden again here or a card left over
            // from a live item would keep showing it.
            thirdItemViewHolder.liveState.setVisibility(View.GONE);
        }

        // 设置标签
        NavigateUtils.Type type = NavigateUtils.getNavigateType(thirdItemViewHolder.itemView.getContext(), informationList.get(i));
        if (type == null) {
            // INVISIBLE rather than GONE keeps the tag's space, so cards with and without a tag
            // keep the same layout.
            thirdItemViewHolder.tvType.setVisibility(View.INVISIBLE);
        } else {
            thirdItemViewHolder.tvType.setVisibility(View.VISIBLE);
            Drawable drawable = thirdItemViewHolder.tvType.getContext().getDrawable(type.resId);
            // Only the left drawable is replaced. Indices 1, 2 and 3 of getCompoundDrawables are
            // the top, right and bottom drawables, and they are passed back unchanged.
            thirdItemViewHolder.tvType.setCompoundDrawablesWithIntrinsicBounds(drawable,
                    thirdItemViewHolder.tvType.getCompoundDrawables()[1],
                    thirdItemViewHolder.tvType.getCompoundDrawables()[2],
                    thirdItemViewHolder.tvType.getCompoundDrawables()[3]);
            thirdItemViewHolder.tvType.setText(type.name);

        }


        CommonUtils.setItemTextColor(thirdItemViewHolder.tvTitle);
    }

    @Override
    public int getItemCount() {
        return informationList.size();
    }


    /**
     * Clears the list and then copies the new one in, so earlier items never remain.
     * notifyDataSetChanged rebinds every visible card.
     */
    public void addList(List<Information> serviceLists) {
        informationList.clear();
        informationList.addAll(serviceLists);
        notifyDataSetChanged();
    }

    class ThirdItemViewHolder extends BaseViewHolder {

        private Information information;
        private ImageView imageCover;
        private TextView tvTitle;
        private TextView tvType;

        public ThirdItemViewHolder(@NonNull View itemView) {
            super(itemView);

            imageCover = itemView.findViewById(R.id.image_cover);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvType = itemView.findViewById(R.id.type);
            CommonUtils.setTextSpance(tvTitle);
            //按屏幕宽度计算封面宽度

            int windowWidth = UIUtils.getWindowWidth(itemView.getContext()) - CommonUtils.dip2px(itemView.getContext(), 45);

            ViewGroup.LayoutParams layoutParams = imageCover.getLayoutParams();
            // Three covers share the window width minus 45dp. For example, if the window is 1080
            // px wide and dip2px returns 135, each cover is 945 / 3 = 315 px wide.
            layoutParams.width = windowWidth / 3;
            imageCover.setLayoutParams(layoutParams);

            // The lambda reads the information field when the click happens, not when the listener
            // is created.
            itemView.setOnClickListener(v -> {
                NavigateUtils.navigate(itemView.getContext(), information);
            });

        }

    }

}
