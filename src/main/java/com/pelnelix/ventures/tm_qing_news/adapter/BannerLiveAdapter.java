/*
 * Builds one carousel page per Information item in a variant that shows live-module details
 * (category, comment count, start time) and an optional plate header with a circular logo and
 * name. getItemView inflates the page and routes clicks to the ad or item target. It picks which
 * of two title views to fill according to the style and fills the bottom info bar for live items.
 * It then applies the look for style 2, style 5 or any other value. The setters change fields that
 * getItemView reads per page, so they affect only pages built after the call. setLive puts a
 * coloured state label chosen by status in front of a live item's title.
 */
package com.pelnelix.ventures.tm_qing_news.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bravanex.android.banner.Adapter;
import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.AppConfiger;
import com.pelnelix.ventures.tm_qing_news.common.AppInfoUtils;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.CropCircleTransformation;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.common.RoundTransformation;
import com.pelnelix.ventures.tm_qing_news.common.Track;
import com.pelnelix.ventures.tm_qing_news.common.UIUtils;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.AdvertisResp;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;
import com.pelnelix.ventures.tm_qing_news.widget.RoundBackgroundColorSpan;
import com.pelnelix.ventures.tm_qing_news.widget.label.TopSpan;

import java.util.List;

public class BannerLiveAdapter extends Adapter<Information> {


    /**
     * Style number: 2 writes titles to bannerTitleText and scales the page, 5 writes to
     * other_title with rounded images, and any other value gets a translucent black title bar and
     * no header.
     */
    private int mStyle;
    /**
     * Rounded-corner options with an 8dp radius, built for styles 2 and 5, which are the only
     * branches that apply them.
     */
    private RequestOptions options;
    private boolean mEnableAdTag;
    private boolean showTitle = true;
    /**
     * Header switch: only the value 1 shows the logo and plate name, and only in styles 2 and 5.
     */
    private int isShowHead;
    /**
     * Logo URL for the header. When it is empty, getItemView replaces it with the site logo from
     * appConfig, and that value stays in the field for later pages.
     */
    private String icon;
    private String plateName;
    private AppConfig.Config appConfig;

    public BannerLiveAdapter(Context context, int mStyle) {
        this.mStyle = mStyle;
        if (mStyle == 2||mStyle==5) {
            options = new RequestOptions().transform(new RoundTransformation(CommonUtils.dip2px(context, 8)));
        }
        // appConfig is loaded once here and supplies the siteLogo fallback; setLive fetches the
        // config again on its own.
        appConfig = AppConfiger.getInstance().getConfig(context);
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public void setIsShowHead(int isShowHead) {
        this.isShowHead = isShowHead;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setPlateName(String plateName) {
        this.plateName = plateName;
    }

    public void enableAdTag(boolean mEnableAdTag) {
        this.mEnableAdTag = mEnableAdTag;
    }

    /**
     * Same test as the other banner adapter: true when the adapter is empty, the sizes differ or
     * any new item is missing. Order and duplicate counts are ignored, so [A,B] against [A,A]
     * gives false.
     */
    public boolean needUpdate(List<Information> datas) {
        List<Information> mData = getItems();
        return mData.size() <= 0 || mData.size() != datas.size() || !mData.containsAll(datas);
    }

    @Override
    public View getItemView(ViewGroup parent, Information data, int position) {

        // Reports the item to Track on every page build.
        Track.showItem(data.informationId);

        String imgUrl;
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tm_qing_news_banner_live_item, parent, false);
        ImageView bannerImage = (ImageView) view.findViewById(R.id.banner_image);
        TextView bannerTitleText = view.findViewById(R.id.banner_title_text);
        TextView adTag = view.findViewById(R.id.ad_tag);
        ImageView type_logo = view.findViewById(R.id.type_logo);
        TextView type_name = view.findViewById(R.id.type_name);
        TextView tv_cls = view.findViewById(R.id.tv_cls);
        TextView tv_comment = view.findViewById(R.id.tv_comment);
        TextView tv_times = view.findViewById(R.id.tv_times);
        TextView tv_scan = view.findViewById(R.id.tv_scan);
        LinearLayout linear_bottom = view.findViewById(R.id.linear_bottom);
        TextView other_title = view.findViewById(R.id.other_title);
        CommonUtils.setTextSpance(bannerTitleText);
        CommonUtils.setTextSpance(other_title);
        // Ads route to the first AdvertisResp and do nothing when the list is empty; other items
        // route through NavigateUtils.navigate.
        view.setOnClickListener(v -> {
            if (data.isAdv == 1) {
                if (data.advertisResps != null && !data.advertisResps.isEmpty()) {
                    AdvertisResp advertisResp = data.advertisResps.get(0);
                    NavigateUtils.navigate2Ad(v.getContext(), advertisResp);
                }
            } else {
                NavigateUtils.navigate(v.getContext(), data);
            }
        });
        if (data.isAdv == 1) {
            if (data.advertisResps == null || data.advertisResps.isEmpty()) {
                imgUrl = null;
            } else {
                imgUrl = data.advertisResps.get(0).getResource_url();
                if (showTitle) {
                    // Style 2 shows titles in bannerTitleText and every other style uses
                    // other_title. The bottom info bar is hidden for all ads that have a response.
                    if (mStyle==2){
                        bannerTitleText.setText(getAdTitle(bannerTitleText.getContext(), data.advertisResps.get(0).getName(), data.advertisResps.get(0).getTag()));
                    }else {
                        other_title.setText(getAdTitle(bannerTitleText.getContext(), data.advertisResps.get(0).getName(), data.advertisResps.get(0).getTag()));
                    }
                    linear_bottom.setVisibility(View.GONE);
                } else {
                    bannerTitleText.setVisibility(View.GONE);
                    other_title.setVisibility(View.GONE);
                }
            }
        } else {
            // Live items fill the bottom bar. The category falls back to the app name, and the
            // comment count and start time are hidden when zero or empty.
            if ("fslive".equals(data.moduleName)) {
                if (data.moduleInfo != null) {
                    if (!TextUtils.isEmpty(data.moduleInfo.categoryName)) {
                        tv_cls.setText(data.moduleInfo.categoryName);
                    } else {
                        tv_cls.setText(AppInfoUtils.getAppName(view.getContext()));
                    }
                    if (data.moduleInfo.commentCount>0){
                        tv_comment.setText(UIUtils.getScanNumber(parent.getContext(), data.moduleInfo.commentCount, "comment"));
                    }else{
                        tv_comment.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(data.moduleInfo.startTime)){
                        tv_times.setText(UIUtils.getLiveStartTime(data.moduleInfo.startTime, view.getContext()));
                    }else{
                        tv_times.setVisibility(View.GONE);
                    }
                    // tv_scan is not set in this method, so its layout visibility counts here. The
                    // bar is hidden only when none of the three is visible.
                    if (tv_comment.getVisibility()!=View.VISIBLE&&tv_times.getVisibility()!=View.VISIBLE&&tv_scan.getVisibility()!=View.VISIBLE) {
                        linear_bottom.setVisibility(View.GONE);
                    }
                } else {
                    linear_bottom.setVisibility(View.GONE);
                    tv_cls.setText(AppInfoUtils.getAppName(view.getContext()));
                }
                // With moduleInfo, the title gets a state label from setLive; without it, the
                // plain title goes to the view the style uses. These branches write text whatever
                // showTitle is, and visibility is settled in the style block below.
                if (data.moduleInfo != null) {
                    if (mStyle == 2){
                        setLive(data.moduleInfo.status, bannerTitleText, data.informationTitle);

                    }else {
                        setLive(data.moduleInfo.status, other_title, data.informationTitle);
                    }
                } else {
                    if (mStyle == 2){
                        bannerTitleText.setText(data.informationTitle);
                    }else{
                        other_title.setText(data.informationTitle);
                    }
                }

            } else {
                linear_bottom.setVisibility(View.GONE);
                if (showTitle) {
                   String title=data.informationTitle;
                    if (mStyle == 2){
                        bannerTitleText.setText(title);

                    }else{
                        other_title.setText(title);

                    }
                } else {
                    bannerTitleText.setVisibility(View.GONE);
                    other_title.setVisibility(View.GONE);
                }
            }

            // Only the first of several comma-separated image URLs is loaded, e.g. "a.jpg,b.jpg"
            // loads "a.jpg".
            if (!TextUtils.isEmpty(data.informationImg) && data.informationImg.contains(",")) {
                String[] split = data.informationImg.split(",");
                imgUrl = split[0];
            } else {
                imgUrl = data.informationImg;
            }
        }
        // In style 2, turning titles off hides the header and both titles. Otherwise
        // bannerTitleText shows and the header follows isShowHead.
        if (mStyle == 2) {
            if (!showTitle){
                type_logo.setVisibility(View.GONE);
                type_name.setVisibility(View.GONE);
                bannerTitleText.setVisibility(View.GONE);
                other_title.setVisibility(View.GONE);
            }else{
                bannerTitleText.setVisibility(View.VISIBLE);
                other_title.setVisibility(View.GONE);
                if (TextUtils.isEmpty(icon)) {
                    // The fallback is written into the icon field, so later pages keep using it.
                    icon = appConfig.siteLogo;
                }
                if (isShowHead == 1) {
                    // The header logo is cropped to a circle, separately from the rounded options
                    // used for the banner image.
                    Glide.with(view.getContext()).load(icon).apply(new RequestOptions().transform(new CropCircleTransformation())).into(type_logo);
                    type_name.setText(plateName);
                    type_logo.setVisibility(View.VISIBLE);
                    type_name.setVisibility(View.VISIBLE);
                } else {
                    type_logo.setVisibility(View.GONE);
                    type_name.setVisibility(View.GONE);
                }


            }
            Glide.with(bannerImage).load(imgUrl).apply(options).into(bannerImage);
            // Scales each style-2 page to 90% of its height.
            view.setScaleY(0.9f);
        } else if(mStyle==5){
            if (!showTitle){
                bannerTitleText.setVisibility(View.GONE);
                other_title.setVisibility(View.GONE);
                type_logo.setVisibility(View.GONE);
                type_name.setVisibility(View.GONE);
            }else{
                bannerTitleText.setVisibility(View.GONE);
                other_title.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(icon)) {
                icon = appConfig.siteLogo;
            }
            if (isShowHead == 1) {
                Glide.with(view.getContext()).load(icon).apply(new RequestOptions().transform(new CropCircleTransformation())).into(type_logo);
                type_name.setText(plateName);
                type_logo.setVisibility(View.VISIBLE);
                type_name.setVisibility(View.VISIBLE);
            } else {
                type_logo.setVisibility(View.GONE);
                type_name.setVisibility(View.GONE);
            }

            Glide.with(bannerImage).load(imgUrl).apply(options).into(bannerImage);
        }else {
            type_logo.setVisibility(View.GONE);
            type_name.setVisibility(View.GONE);
            bannerTitleText.setBackgroundColor(Color.argb(0x88, 0x00, 0x00, 0x00));
            if (!showTitle) {
                bannerTitleText.setVisibility(View.GONE);
                other_title.setVisibility(View.GONE);
            }
            Glide.with(bannerImage).load(imgUrl).into(bannerImage);
        }
        // The ad tag shows only for ads, only after enableAdTag(true), and only when the first
        // response has a non-empty tag.
        if (data.isAdv == 1 && mEnableAdTag && data.advertisResps != null && !data.advertisResps.isEmpty()
                && !TextUtils.isEmpty(data.advertisResps.get(0).getTag())) {
            adTag.setText(data.advertisResps.get(0).getTag());
            adTag.setVisibility(View.VISIBLE);
        } else {
            adTag.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Puts a state label in front of the title and draws a TopSpan over the label's characters
     * only. Status 1 uses the tm_qing_news_live_state_after text with a fixed colour, 2 uses the
     * theme colour, and any other value uses helpColor or the theme colour.
     */
    private void setLive(int status, TextView bannerTitleText, String title) {

        if (status==1){
            String beforeTitle=bannerTitleText.getResources().getString(R.string.tm_qing_news_live_state_after);
            String bTitle=beforeTitle+title;
            SpannableString spannableString=new SpannableString(bTitle);
            int endPosition=beforeTitle.length();
            int bgColor=Color.parseColor("#F65656");

            spannableString.setSpan(new TopSpan(bannerTitleText.getContext(),bgColor,-1),0,endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            bannerTitleText.setText(spannableString);

        }else if (status==2){
            String beforeTitle=bannerTitleText.getResources().getString(R.string.tm_qing_news_live_state_now);
            // The dot is part of the label, so endPosition includes it: a 4-character resource
            // gives a span over positions 0 to 5.
            beforeTitle="·"+beforeTitle;
            String bTitle=beforeTitle+title;
            SpannableString spannableString=new SpannableString(bTitle);
            int endPosition=beforeTitle.length();
            int bgColor= ServerConfig.getThemeColor(bannerTitleText.getContext());
            spannableString.setSpan(new TopSpan(bannerTitleText.getContext(),bgColor,-1),0,endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            bannerTitleText.setText(spannableString);
        }else{
            String beforeTitle=bannerTitleText.getResources().getString(R.string.tm_qing_news_live_state_before);
            String bTitle=beforeTitle+title;
            SpannableString spannableString=new SpannableString(bTitle);
            int endPosition=beforeTitle.length();
            int bgColor;
            // Any exception while reading the config or parsing helpColor, such as an empty or
            // malformed colour string, falls back to the theme colour.
            try {
                Context context=bannerTitleText.getContext();
                bgColor=Color.parseColor(AppConfiger.getInstance().getConfig(context).helpColor);
            }catch (Exception e){
                bgColor= ServerConfig.getThemeColor(bannerTitleText.getContext());
            }
            spannableString.setSpan(new TopSpan(bannerTitleText.getContext(),bgColor,-1),0,endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            bannerTitleText.setText(spannableString);

        }
    }

    /**
     * Puts the tag before the name and draws a rounded background span over the tag's length only.
     * For example, tag "Ad" and name "Sale" give "AdSale" with the span over positions 0 to 2. An
     * empty or null tag returns the name alone.
     */
    public SpannableString getAdTitle(Context context, String beforeTitle, String tag) {

        if (!TextUtils.isEmpty(tag)) {
            SpannableString spannableString = new SpannableString(tag + beforeTitle);
            spannableString.setSpan(new RoundBackgroundColorSpan(context,
                            Color.parseColor("#cc000000"),
                            Color.parseColor("#ffffff")),
                    0, tag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableString;
        } else {
            return new SpannableString(beforeTitle);
        }
    }

}
