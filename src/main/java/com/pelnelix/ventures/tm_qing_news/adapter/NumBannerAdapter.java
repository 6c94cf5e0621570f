/*
 * Builds banner pages for Information items, inflating a fresh view on every getItemView call.
 * Each page shows an image, an optional title, an optional ad tag and, for live items, a state
 * badge with a countdown. Ads take their image, title and tag from the first ad record; other
 * items use informationImg and informationTitle, with the navigate type's name prefixed in
 * brackets. needUpdate lets the caller skip resetting the banner when a new list holds the same
 * items. The config loaded in the constructor supplies helpColor for the live badge.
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
import com.bravanex.android.banner.Adapter;
import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.AppConfiger;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.common.Track;
import com.pelnelix.ventures.tm_qing_news.common.UIUtils;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.AdvertisResp;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;
import com.pelnelix.ventures.tm_qing_news.pojo.LiveModuleInfo;
import com.pelnelix.ventures.tm_qing_news.widget.RoundBackgroundColorSpan;

import java.util.List;

public class NumBannerAdapter extends Adapter<Information> {

    private boolean mEnableAdTag;
    private boolean showTitle = true;
    /**
     * Read once in the constructor; when it is null, the live badge falls back to the theme color.
     */
    private AppConfig.Config config;

    public NumBannerAdapter(Context context){
        config = AppConfiger.getInstance().getConfig(context);
    }

    public void setShowTitle(boolean showTitle){
        this.showTitle = showTitle;
    }

    public void setmEnableAdTag(boolean mEnableAdTag) {
        this.mEnableAdTag = mEnableAdTag;
    }

    public boolean needUpdate(List<Information> data) {
        List<Information> stored = getItems();
        // Returns true when nothing is stored, when the sizes differ, or when some new item is
        // missing from the stored list by equals. For example, stored [A, B] and data [B, A] give
        // false, so a reorder alone does not trigger an update. data must not be null.
        boolean isNeedUpdate = stored.size() <= 0 || (stored.size() != data.size() || !stored.containsAll(data));
        return isNeedUpdate;
    }

    @Override
    public View getItemView(ViewGroup container, Information data, int position) {

        // Reports a show each time a page view is built, so the count follows how often the banner
        // calls getItemView.
        Track.showItem(data.informationId);

        View inflate = LayoutInflater.from(container.getContext())
                .inflate(R.layout.tm_qing_news_num_banner_item_layout, container, false);

        ImageView imageBanner = inflate.findViewById(R.id.banner_image);
        TextView titleText = inflate.findViewById(R.id.banner_title_text);
        TextView adTag = inflate.findViewById(R.id.ad_tag);
        TextView liveState = inflate.findViewById(R.id.live_state);
        TextView liveDownTime = inflate.findViewById(R.id.live_down_time);

        CommonUtils.setTextSpance(titleText);

        inflate.setOnClickListener((view) -> {
            if (data.isAdv == 1) {
                if (data.advertisResps != null && !data.advertisResps.isEmpty()) {
                    AdvertisResp advertisResp = data.advertisResps.get(0);
                    NavigateUtils.navigate2Ad(inflate.getContext(), advertisResp);
                }
            } else {
                NavigateUtils.navigate(inflate.getContext(), data);
            }
        });

        // Stays null for an ad with no records, so Glide receives a null model and the title view
        // keeps its layout state.
        String imageLoadUrl = null;
        if (data.isAdv == 1) {
            if (data.advertisResps != null && !data.advertisResps.isEmpty()) {
                imageLoadUrl = data.advertisResps.get(0).getResource_url();
                if (showTitle) {
                    titleText.setText(getAdTitle(titleText.getContext(), data.advertisResps.get(0).getName(), data.advertisResps.get(0).getTag()));
                    titleText.setVisibility(View.VISIBLE);
                } else {
                    titleText.setVisibility(View.GONE);
                }
            }
        } else {
            if ("fslive".equals(data.moduleName)) {
                setLive(data, liveState, liveDownTime);
            }else {
                liveState.setVisibility(View.GONE);
                liveDownTime.setVisibility(View.GONE);
            }

            if (showTitle) {
                NavigateUtils.Type resultName = NavigateUtils.getNavigateType(container.getContext(), data);
                // The bracketed type prefix is left out for items with top == 1 and when no type
                // is found.
                if (resultName != null && data.top != 1) {
                    titleText.setText("[" + resultName.name + "]" + data.informationTitle);
                } else {
                    titleText.setText(data.informationTitle);
                }
                titleText.setVisibility(View.VISIBLE);
            } else {
                titleText.setVisibility(View.GONE);
            }
            // Only the first of several comma-separated image URLs is loaded.
            if (!TextUtils.isEmpty(data.informationImg) && data.informationImg.contains(",")) {
                imageLoadUrl = data.informationImg.split(",")[0];
            } else {
                imageLoadUrl = data.informationImg;
            }
        }

        Glide.with(imageBanner).load(imageLoadUrl).into(imageBanner);

        // The tag badge shows only for an ad with mEnableAdTag on, at least one record and a
        // non-empty tag on the first record.
        if (data.isAdv == 1 && mEnableAdTag && data.advertisResps != null && !data.advertisResps.isEmpty()
                && !TextUtils.isEmpty(data.advertisResps.get(0).getTag())) {
            adTag.setText(data.advertisResps.get(0).getTag());
            adTag.setVisibility(View.VISIBLE);
        } else {
            adTag.setVisibility(View.GONE);
        }
        return inflate;
    }

    /**
     * Colours the badge by comparing the text from getLiveState with two string resources; a null
     * moduleInfo hides both views.
     */
    private void setLive(Information data, TextView liveState, TextView liveDownTime) {
        LiveModuleInfo liveModuleInfo = data.moduleInfo;
        if (liveModuleInfo != null){
            liveState.setVisibility(View.VISIBLE);
            String state = UIUtils.getLiveState(liveState.getContext(), liveModuleInfo.startTime, liveModuleInfo.endTime);
            liveState.setText(state);
            // The cast requires the live_state background to be a GradientDrawable, and setColor
            // changes that drawable in place.
            GradientDrawable drawable = (GradientDrawable) liveState.getBackground();
            if (TextUtils.equals(liveState.getResources().getString(R.string.tm_qing_news_live_state_after), state)) {
                drawable.setColor(Color.parseColor("#F65656"));
                try {
                    // Ticks every second for up to 24 hours. Each tick recomputes the remaining
                    // time from startTime, and the countdown hides once it reads 00:00:00.
                    // Runs only while the countdown view is attached to a window.
                    CountDownTimer timer = new CountDownTimer(24 * 60 * 60 * 1000, 1000) {
                        @Override
                        public void onTick(long l) {
                            String remainingTime = UIUtils.getRemainingTime(liveModuleInfo.startTime, liveDownTime.getContext());
                            if (remainingTime.contains("00:00:00")) {
                                liveDownTime.setVisibility(View.GONE);
                            } else {
                                liveDownTime.setText(remainingTime);
                                if (liveDownTime.getVisibility() != View.VISIBLE) {
                                    liveDownTime.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                        @Override
                        public void onFinish() {

                        }
                    };
                    // The timer starts and stops with the view's attachment, so a page that leaves
                    // the window and comes back starts a fresh 24-hour countdown.
                    liveDownTime.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                        @Override
                        public void onViewAttachedToWindow(View v) {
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
            } else if (TextUtils.equals(liveState.getResources().getString(R.string.tm_qing_news_live_state_now), state)) {
                drawable.setColor(ServerConfig.getThemeColor(liveState.getContext()));
            } else {
                // Any other state uses helpColor from config when it is present, and the theme
                // color otherwise; Color.parseColor throws on a malformed helpColor.
                if (config != null && !TextUtils.isEmpty(config.helpColor)) {
                    drawable.setColor(Color.parseColor(config.helpColor));
                } else {
                    drawable.setColor(ServerConfig.getThemeColor(liveState.getContext()));
                }
            }
        }else {
            liveState.setVisibility(View.GONE);
            liveDownTime.setVisibility(View.GONE);
        }
    }

    /**
     * Prefixes the tag to the title and badges characters 0 to 2 with a dark rounded background
     * and white text, so the badge fits a two-character tag exactly. For example, tag "AB" and
     * title "News" give "ABNews" with "AB" badged. With no tag, the plain title is returned.
     */
    public SpannableString getAdTitle(Context context, String title, String adType) {
        if (!TextUtils.isEmpty(adType)) {
            SpannableString string = new SpannableString(adType + title);
            RoundBackgroundColorSpan span = new RoundBackgroundColorSpan(context, Color.parseColor("#cc000000"), Color.parseColor("#ffffff"));
            string.setSpan(span, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return string;
        } else {
            return new SpannableString(title);
        }
    }
}
