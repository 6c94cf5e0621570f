/*
 * Binds Information items into cards for a RecyclerView, with each card sized so that numInScreen
 * cards span the window's usable width. On each bind the card size is worked out first. The views
 * are then filled either from the first ad record or from the news fields, and the holder's
 * picType picks between the rounded and the plain Glide options. The holder keeps the bound item,
 * and its click listener reads that item together with jumpMode to choose where to navigate.
 * numInScreen and widthHeight are read at bind time and jumpMode at click time, so changing them
 * affects only later binds and clicks.
 */
package com.pelnelix.ventures.tm_qing_news.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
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
import com.pelnelix.ventures.tm_qing_news.pojo.AdvertisResp;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;

import java.util.ArrayList;
import java.util.List;

public class HorizantalAdapter extends RecyclerView.Adapter<HorizantalAdapter.ItemViewHolder> {

    /**
     * The constructor replaces this with the caller's own list, so addList clears and refills that
     * same list object.
     */
    private List<Information> informationList = new ArrayList<>();
    private Context context;
    /**
     * Height-to-width ratio of the thumbnail: the height is itemWidth * widthHeight, so 0.75 gives
     * a 4:3 card.
     */
    private double widthHeight = 0.75;
    /**
     * Divisor of the usable window width: 1.5 makes each card two thirds of that width.
     */
    private double numInScreen = 1.5;
    /**
     * options is used when the holder's picType is "yj"; options1 is used in every other case,
     * including when config is null.
     */
    private RequestOptions options;
    private RequestOptions options1;
    private int jumpMode = 0;//0，正常点击跳转，1.点击后打开抖音播放第一条视频，带列表
    public HorizantalAdapter(List<Information> informations, Context context) {
        this.informationList = informations;
        this.context = context;
        options = new RequestOptions()
                .placeholder(HostDrawable.getHorizantalRoundDefaultImg())
                .error(HostDrawable.getHorizantalRoundDefaultImg())
                .fallback(HostDrawable.getHorizantalRoundDefaultImg())
                .transform(new GlideRoundTransform(context,8));
        options1 = new RequestOptions()
                .placeholder(HostDrawable.getHorizantalDefaultImg())
                .error(HostDrawable.getHorizantalDefaultImg())
                .fallback(HostDrawable.getHorizantalDefaultImg());

    }

    public void setNumInScreen(double numInScreen) {
        // Zero and negative values are ignored because onBindViewHolder divides the usable width
        // by this value.
        if (numInScreen <= 0) return;
        this.numInScreen = numInScreen;
    }

    public void setWidthHeight(double widthHeight){
        // No value is rejected here, and the new ratio takes effect at the next bind.
        this.widthHeight = widthHeight;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the Context passed to the constructor, not the parent's Context.
        return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_tm_qing_news_horizatal,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        Information information = informationList.get(position);
        holder.information = information;

        // The int cast applies to numInScreen + 1 before the multiply: with 1.5, (int) 2.5 = 2,
        // which gives 22 dp of total margin.
        int margin = (int) (numInScreen + 1) * 11;
        // Usable width in px is the window width minus that margin. For example, a 1080 px window
        // at density 3 gives 1080 - 66 = 1014.
        holder.width = (UIUtils.getWindowWidth(holder.itemView.getContext()) - CommonUtils.dip2px(holder.itemView.getContext(), margin));
        // Continuing the example, 1014 / 1.5 = 676 px per card, and with widthHeight 0.75 the
        // height is 507 px.
        int itemWidth = (int) (holder.width / numInScreen);
        // layoutParams is the thumbnail's own params object, fetched once in the holder
        // constructor, so each bind changes it in place and applies it again.
        holder.layoutParams.width = itemWidth;
        holder.layoutParams.height = (int) (itemWidth * widthHeight);
        holder.imageThumbnail.setLayoutParams(holder.layoutParams);
        // When an ad has a null or empty advertisResps list, no other view is rebound and the
        // holder keeps what it last showed.
        if (information.isAdv == 1) {
            // Ads never show the play icon or the live badge.
            holder.imagePlay.setVisibility(View.GONE);
            holder.liveState.setVisibility(View.GONE);
            if (information.advertisResps != null && !information.advertisResps.isEmpty()) {
                // Only the first ad record drives the image, title and tag; the click listener
                // uses the same record.
                final AdvertisResp advertisResp = information.advertisResps.get(0);
                if (holder.config != null && "yj".equals(holder.config.picType)) {
                    Glide.with(holder.itemView.getContext())
                            .load(advertisResp.getResource_url())
                            .apply(options)
                            .into(holder.imageThumbnail);
                }else {
                    Glide.with(holder.itemView.getContext())
                            .load(advertisResp.getResource_url())
                            .apply(options1)
                            .into(holder.imageThumbnail);
                }
                holder.tvTitle.setText(advertisResp.getName());
                // The tag badge is hidden when the tag is empty, so a recycled holder does not
                // keep another ad's tag.
                if (!TextUtils.isEmpty(advertisResp.getTag())) {
                    holder.advType.setVisibility(View.VISIBLE);
                    holder.advType.setText(advertisResp.getTag());
                } else {
                    holder.advType.setVisibility(View.GONE);
                }
            }
        }else {
            holder.advType.setVisibility(View.GONE);
            String thumbnail;
            // Comma-separated thumbnails load only their first URL, so "a,b" loads "a". A null
            // thumbnail reaches Glide as is, and the options' fallback image is shown.
            if (!TextUtils.isEmpty(information.thumbnail) && information.thumbnail.contains(",")) {
                thumbnail = information.thumbnail.split(",")[0];
            } else {
                thumbnail = information.thumbnail;
            }
            if (holder.config != null && "yj".equals(holder.config.picType)) {
                Glide.with(holder.itemView.getContext())
                        .load(thumbnail)
                        .apply(options)
                        .into(holder.imageThumbnail);
            }else {
                Glide.with(holder.itemView.getContext())
                        .load(thumbnail)
                        .apply(options1)
                        .into(holder.imageThumbnail);
            }
            holder.tvTitle.setText(information.informationTitle);
            holder.tvCreate.setText(information.time);
            holder.tvStation.setText(information.resource);

            // For live items, moduleInfo is stored on the holder before setLive runs. Other items
            // hide the badge so a reused holder drops it.
            if ("fslive".equals(information.moduleName)) {
                holder.moduleInfo = information.moduleInfo;
                holder.setLive();
            }else {
                holder.liveState.setVisibility(View.GONE);
            }
            NavigateUtils.Type type = NavigateUtils.getNavigateType(holder.itemView.getContext(), information);
            // A null type leaves tvType invisible. Otherwise the type's icon replaces only the
            // left compound drawable, the top, right and bottom drawables are kept, and the type's
            // name becomes the text.
            if (type == null) {
                holder.tvType.setVisibility(View.INVISIBLE);
            } else {
                holder.tvType.setVisibility(View.INVISIBLE);
                Drawable drawable = holder.tvType.getContext().getDrawable(type.resId);
                holder.tvType.setCompoundDrawablesWithIntrinsicBounds(drawable, holder.tvType.getCompoundDrawables()[1], holder.tvType.getCompoundDrawables()[2], holder.tvType.getCompoundDrawables()[3]);
                holder.tvType.setText(type.name);
            }
            // The play icon is shown when type is 0 and moduleName is "fcvideo", or when type is 3
            // and bannerModuleName is "fcvideo".
            if ((information.type == 0 && "fcvideo".equals(information.moduleName)) || (information.type == 3 && "fcvideo".equals(information.bannerModuleName)) ) {
                holder.imagePlay.setVisibility(View.VISIBLE);
            } else {
                holder.imagePlay.setVisibility(View.GONE);
            }

            // The title background follows the same picType switch as the image options.
            if (holder.config != null && "yj".equals(holder.config.picType)) {
                holder.tvTitle.setBackgroundResource(R.drawable.tm_qing_news_horizantal_view_yj_bg);
            }else {
                holder.tvTitle.setBackgroundResource(R.drawable.tm_qing_news_horizantal_view_zj_bg);
            }
        }
    }

    @Override
    public int getItemCount() {
        return informationList.size();
    }

    public void addList(List<Information> list) {
        // list must not be null, or addAll throws; notifyDataSetChanged then rebinds every row.
        informationList.clear();
        informationList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 设置点击后的跳转方式
     * @param isVideoDetail 1是打开抖音列表，0是正常详情
     */
    public void setJumpMode(int isVideoDetail){
        // Because jumpMode is read at click time, this also changes where rows that are already
        // bound navigate.
        jumpMode = isVideoDetail;
    }

    class ItemViewHolder extends BaseViewHolder {
        private ImageView imageThumbnail;
        private ImageView imagePlay;
        private TextView tvType;
        private TextView tvTitle;
        private TextView tvStation;
        private TextView tvCreate;
        private TextView advType;
        private TextView tvOutTitle;
        private ViewGroup.LayoutParams layoutParams;
        private int width;
        private int height;
        /**
         * The item from the most recent bind; the click listener reads it.
         */
        private Information information;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            imageThumbnail = itemView.findViewById(R.id.image_thumbnail);
            tvType = itemView.findViewById(R.id.tv_type);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvStation = itemView.findViewById(R.id.tv_station);
            tvCreate = itemView.findViewById(R.id.tv_create);
            advType = itemView.findViewById(R.id.adv_type);
            tvOutTitle = itemView.findViewById(R.id.tv_out_title);
            imagePlay = itemView.findViewById(R.id.image_play);
            CommonUtils.setTextSpance(tvTitle);
            layoutParams = imageThumbnail.getLayoutParams();
            // An ad opens its first record and does nothing when it has none. Other items open the
            // short-video player when jumpMode is 1 and videoInfo exists, and otherwise use the
            // normal navigation.
            itemView.setOnClickListener((view)->{
                if (information.isAdv == 1) {
                    if (information.advertisResps != null && !information.advertisResps.isEmpty()) {
                        AdvertisResp advertisResp = information.advertisResps.get(0);
                        NavigateUtils.navigate2Ad(itemView.getContext(), advertisResp);
                    }
                } else {
                    if(jumpMode == 1 && information.videoInfo != null){
                        NavigateUtils.navigateDyPlayer(itemView.getContext(),information.videoInfo.videoId,information.videoInfo.plateId);
                    }else {
                        NavigateUtils.navigate(itemView.getContext(), information);
                    }
                }
            });
        }

    }
}
