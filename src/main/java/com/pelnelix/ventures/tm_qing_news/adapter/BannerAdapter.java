/*
 * Builds one carousel page per Information item, handling either an advertisement or a news item.
 * getItemView inflates the item layout and wires a click that routes to the ad's target or the
 * item's target. It then fills the title and image and applies the look chosen by the style number
 * given at construction. Live-module items get a state badge through setLive, which recolours it
 * and, for one state, runs a per-second countdown tied to the view's attach and detach. getAdTitle
 * puts an ad's tag in front of its name as a rounded label.
 */
package com.pelnelix.ventures.tm_qing_news.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bravanex.android.banner.Adapter;
import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.AppConfiger;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.common.RoundTransformation;
import com.pelnelix.ventures.tm_qing_news.common.Track;
import com.pelnelix.ventures.tm_qing_news.common.UIUtils;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.AdvertisResp;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;
import com.pelnelix.ventures.tm_qing_news.pojo.LiveModuleInfo;
import com.pelnelix.ventures.tm_qing_news.widget.RoundBackgroundColorSpan;

import java.util.List;

public class BannerAdapter extends Adapter<Information> {


    /**
     * Style number from the constructor. getItemView treats 2 (rounded, scaled image), 3 (gradient
     * title background) and 4 (title shown in other_title) specially, and any other value gets a
     * translucent black title bar.
     */
    private int mStyle;
    /**
     * Rounded-corner Glide options, built only for style 2. They are read only in the style-2
     * branch, so the field stays null for other styles but is never used there.
     */
    private RequestOptions options;
    private boolean showTitle = true;
    private boolean mEnableAdTag;
    /**
     * Loaded only by the two-argument constructor; setLive checks it for null and then falls back
     * to the theme colour.
     */
    private AppConfig.Config config;

    public BannerAdapter(Context context, int mStyle) {
        this.mStyle = mStyle;
        if (mStyle == 2) {
            // Corner radius of 5dp, converted to pixels for the current screen density.
            options = new RequestOptions().transform(new RoundTransformation(CommonUtils.dip2px(context, 5)));
        }
        config = AppConfiger.getInstance().getConfig(context);
    }

    /**
     * Unlike the two-argument constructor, this one does not load config, so badges in the default
     * live state built through it take the theme colour.
     */
    public BannerAdapter(Context context, int mStyle, boolean showTitle) {
        this.mStyle = mStyle;
        if (mStyle == 2) {
            options = new RequestOptions().transform(new RoundTransformation(CommonUtils.dip2px(context, 5)));
        }
        this.showTitle = showTitle;
    }

    /**
     * Read in getItemView when each page is built, so a change affects only pages built
     * afterwards.
     */
    public void enableAdTag(boolean mEnableAdTag) {
        this.mEnableAdTag = mEnableAdTag;
    }

    /**
     * True when the adapter holds nothing, the sizes differ, or any new item is missing from the
     * current list. Order is ignored: current [A,B] against new [B,A] gives false. Counts are
     * ignored too, because containsAll checks membership only: [A,B] against [A,A] gives false.
     * Membership relies on Information's equals.
     */
    public boolean needUpdate(List<Information> datas) {
        List<Information> mData = getItems();
        return mData.size() <= 0 || mData.size() != datas.size() || !mData.containsAll(datas);
    }

    @Override
    public View getItemView(ViewGroup parent, Information data, int position) {

        // Reports the item to Track each time a page view is built, not when it is clicked.
        Track.showItem(data.informationId);
        String imgUrl;
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tm_qing_news_banner_item, parent, false);
        ImageView bannerImage = (ImageView) view.findViewById(R.id.banner_image);
        TextView bannerTitleText = view.findViewById(R.id.banner_title_text);
        TextView adTag = view.findViewById(R.id.ad_tag);
        TextView liveState = view.findViewById(R.id.live_state);
        TextView liveDownTime = view.findViewById(R.id.live_down_time);
        TextView other_title = view.findViewById(R.id.other_title);
        CommonUtils.setTextSpance(bannerTitleText);
        CommonUtils.setTextSpance(other_title);
        // The listener reads data when it is clicked. Ads go to the first AdvertisResp, and an ad
        // item with no responses does nothing on click.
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
        // Ads take their image and title from the first AdvertisResp. With none, the image URL is
        // null and the title views keep their layout defaults.
        if (data.isAdv == 1) {
            if (data.advertisResps == null || data.advertisResps.isEmpty()) {
                imgUrl = null;
            } else {
                imgUrl = data.advertisResps.get(0).getResource_url();
                if (showTitle) {
                    // Both title views get the same text, so whichever one the style block below
                    // shows is already filled.
                    bannerTitleText.setText(getAdTitle(bannerTitleText.getContext(), data.advertisResps.get(0).getName(), data.advertisResps.get(0).getTag()));
                    other_title.setText(getAdTitle(bannerTitleText.getContext(), data.advertisResps.get(0).getName(), data.advertisResps.get(0).getTag()));
                    bannerTitleText.setVisibility(View.VISIBLE);
                } else {
                    bannerTitleText.setVisibility(View.GONE);
                }
            }
        } else {
            if ("fslive".equals(data.moduleName)) {
                setLive(data, liveState, liveDownTime);

            } else {
                liveState.setVisibility(View.GONE);
                liveDownTime.setVisibility(View.GONE);
            }
            if (showTitle) {
                // A null type or a top item (top == 1) shows the bare title. Otherwise the type
                // name is bracketed in front, e.g. type "Video" and title "News" give
                // "[Video]News".
                NavigateUtils.Type type = NavigateUtils.getNavigateType(parent.getContext(), data);
                if (type == null || data.top == 1) {
                    bannerTitleText.setText(data.informationTitle);
                    other_title.setText(data.informationTitle);
                } else {
                    bannerTitleText.setText("[" + type.name + "]" + data.informationTitle);
                    other_title.setText("[" + type.name + "]" + data.informationTitle);
                }
                bannerTitleText.setVisibility(View.VISIBLE);
            } else {
                bannerTitleText.setVisibility(View.GONE);
            }
            // informationImg may hold several comma-separated URLs, and only the first is loaded,
            // e.g. "a.jpg,b.jpg" loads "a.jpg".
            if (!TextUtils.isEmpty(data.informationImg) && data.informationImg.contains(",")) {
                String[] split = data.informationImg.split(",");
                imgUrl = split[0];
            } else {
                imgUrl = data.informationImg;
            }
        }
        // Style handling runs after the title visibility set above, so it can override it. Style 4
        // hides bannerTitleText with INVISIBLE, which keeps its space, and shows other_title
        // instead.
        if (mStyle == 2) {
            bannerTitleText.setBackgroundResource(R.drawable.tm_qing_news_banner_title_bg);
            Glide.with(bannerImage).load(imgUrl).apply(options).into(bannerImage);
            // A vertical scale of 0.9 shrinks each style-2 page's height inside the carousel.
            view.setScaleY(0.9f);
        } else if (mStyle == 4) {
            bannerTitleText.setVisibility(View.INVISIBLE);
            other_title.setVisibility(View.VISIBLE);
            Glide.with(bannerImage).load(imgUrl).into(bannerImage);
        } else {
            if (mStyle == 3) {
                bannerTitleText.setBackgroundResource(R.drawable.tm_qing_news_banner_title_angle_gradient_bg);
            } else {
                // Alpha 0x88 gives a semi-transparent black bar behind the title.
                bannerTitleText.setBackgroundColor(Color.argb(0x88, 0x00, 0x00, 0x00));
            }
            Glide.with(bannerImage).load(imgUrl).into(bannerImage);
        }
        // The tag label shows only for ads, only after enableAdTag(true), and only when the first
        // response has a non-empty tag; every other case hides it.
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
     * Shows the live-state badge and an optional countdown for a live-module item; with no
     * moduleInfo, both views are hidden.
     */
    private void setLive(Information data, TextView liveState, TextView liveDownTime) {
        LiveModuleInfo moduleInfo = data.moduleInfo;
        if (moduleInfo == null) {
            liveState.setVisibility(View.GONE);
            liveDownTime.setVisibility(View.GONE);
            return;
        }
        liveState.setVisibility(View.VISIBLE);

        String liveStateText = UIUtils.getLiveState(liveState.getContext(), moduleInfo.startTime, moduleInfo.endTime);
        liveState.setText(liveStateText);
        // Assumes the layout gives the badge a GradientDrawable background; it is mutated first so
        // recolouring affects only this badge.
        GradientDrawable background = (GradientDrawable) liveState.getBackground().mutate();
        // The state is chosen by comparing the text UIUtils returned against string resources, so
        // the branch taken depends on the two matching exactly.
        if (TextUtils.equals((liveState.getResources().getString(R.string.tm_qing_news_live_state_after)), liveStateText)) {
            background.setColor(Color.parseColor("#F65656"));
            try {
                // Runs for at most 24 hours (86400000 ms) and ticks every second. Each tick
                // recomputes the remaining time from startTime, so the timer length only bounds
                // how long updates continue.
                CountDownTimer timer = new CountDownTimer(86400000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        String downTime = UIUtils.getRemainingTime(moduleInfo.startTime, liveDownTime.getContext());
                        // Hides the countdown once its text contains "00:00:00". Otherwise it
                        // shows the text and changes visibility only when the view is not already
                        // visible.
                        if (downTime.contains("00:00:00")) {
                            liveDownTime.setVisibility(View.GONE);
                        } else {
                            liveDownTime.setText(downTime);
                            if (liveDownTime.getVisibility() != View.VISIBLE) {
                                liveDownTime.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                    }
                };
                // The timer is not started here: it starts on attach and stops on detach, so a
                // page that is off screen does not keep ticking. Cancelling before start restarts
                // the full 24-hour span on each re-attach.
                liveDownTime.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        timer.cancel();
                        timer.start();
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        timer.cancel();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (TextUtils.equals((liveState.getResources().getString(R.string.tm_qing_news_live_state_now)), liveStateText)) {

            background.setColor(ServerConfig.getThemeColor(liveState.getContext()));
        } else {
            // For any other state text, helpColor from config is used when config is loaded and
            // the colour is non-empty; otherwise the theme colour.
            if (config != null && !TextUtils.isEmpty(config.helpColor)) {
                background.setColor(Color.parseColor(config.helpColor));
            } else {
                background.setColor(ServerConfig.getThemeColor(liveState.getContext()));
            }

        }
    }

    /**
     * Puts the tag before the name and draws a rounded background span over the tag's characters
     * only. For example, tag "Ad" and name "Sale" give "AdSale" with the span over positions 0 to
     * 2. An empty or null tag returns the name alone.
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
