/*
 * Builds the pages of a banner carousel from Information items, inflating one view per item in
 * getItemView and choosing its image, title and decorations from the item and from the style fixed
 * at construction. Advertising items (isAdv 1) take their image, title and tag from their first
 * AdvertisResp and open it on click. Other items use their own image and title, gain a live badge
 * for the "fslive" module, and open through NavigateUtils. enableAdTag is read as each page is
 * built, so it only affects pages built after the call. needUpdate lets callers skip replacing an
 * unchanged item list.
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

public class ChangeColorBannerAdapter extends ChangeColorAdapter<Information> {
    /**
     * Layout style: 2 rounds the image corners and shrinks the page vertically, 3 uses an angled
     * gradient title background, 4 hides the title, and any other value uses a translucent black
     * title strip.
     */
    private int mStyle;
    private boolean mEnableAdTag;
    /**
     * Glide options that round corners by 5dp; built only for style 2, stays null otherwise, and
     * is applied only on the style 2 path.
     */
    private RequestOptions options;
    private boolean showTitle = true;
    /**
     * App config read once at construction; its helpColor tints the badge of finished live items.
     */
    private AppConfig.Config config;
    /**
     * showTitle keeps its default of true with this constructor.
     */
    public ChangeColorBannerAdapter(Context context, int style) {
        mStyle = style;
        if (mStyle == 2) {
            options = new RequestOptions().transform(new RoundTransformation(CommonUtils.dip2px(context, 5)));
        }
        config = AppConfiger.getInstance().getConfig(context);
    }

    public ChangeColorBannerAdapter(Context context, int style, boolean showTitle) {
        mStyle = style;
        if (mStyle == 2) {
            options = new RequestOptions().transform(new RoundTransformation(CommonUtils.dip2px(context, 5)));
        }
        this.showTitle = showTitle;
        config = AppConfiger.getInstance().getConfig(context);
    }

    public void enableAdTag(boolean enableAdTag) {
        mEnableAdTag = enableAdTag;
    }

    /**
     * Compares by size and then by membership through equals, so order is ignored: current [A, B]
     * against [B, A] gives false, and against [A, C] gives true. An empty current list always
     * gives true.
     */
    public boolean needUpdate(List<Information> informations) {
        List<Information> informationList = getItems();
        if (informationList.size() > 0) {
            if (informationList.size() != informations.size() || !informationList.containsAll(informations)) {
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public View getItemView(final ViewGroup container, final Information item, int position) {
        // Reports the item as shown every time a page is created for it.
        Track.showItem(item.informationId);
        // 加载一条图文资讯item
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.tm_qing_news_banner_item, container, false);
        ImageView bannerImg = (ImageView) view.findViewById(R.id.banner_image);
        TextView bannerTitle = (TextView) view.findViewById(R.id.banner_title_text);
        TextView ad_tag = (TextView) view.findViewById(R.id.ad_tag);
        TextView live_state = (TextView) view.findViewById(R.id.live_state);
        TextView live_down_time = (TextView) view.findViewById(R.id.live_down_time);
        CommonUtils.setTextSpance(bannerTitle);

        // The target is chosen when clicked: ads open their first AdvertisResp, and an ad with no
        // AdvertisResp does nothing.
        view.setOnClickListener(v -> {
            if (item.isAdv == 1) {
                if (item.advertisResps != null && !item.advertisResps.isEmpty()) {
                    AdvertisResp runnable = item.advertisResps.get(0);
                    NavigateUtils.navigate2Ad(view.getContext(), runnable);
                }
            } else {
                NavigateUtils.navigate(view.getContext(), item);
            }
        });

        String thumbUrl = null;

        // Ad items leave the live badge views as inflated. Without any AdvertisResp they keep a
        // null image URL and the layout's default title state.
        if (item.isAdv == 1) {
            if (item.advertisResps != null && !item.advertisResps.isEmpty()) {
                thumbUrl = item.advertisResps.get(0).getResource_url();
                if (showTitle) {
                    // getAdTitle puts the tag in front of the name with a rounded highlight.
                    bannerTitle.setText(getAdTitle(bannerTitle.getContext(), item.advertisResps.get(0).getName(), item.advertisResps.get(0).getTag()));
                    bannerTitle.setVisibility(View.VISIBLE);
                }else {
                    bannerTitle.setVisibility(View.GONE);
                }
            }
        } else {
            if ("fslive".equals(item.moduleName)) {
                setLive(item, live_state,live_down_time);
            } else {
                live_state.setVisibility(View.GONE);
                live_down_time.setVisibility(View.GONE);
            }
            if (showTitle) {
                // A known navigation type prefixes its name in brackets, e.g. type name "Video"
                // and title "Match" give "[Video]Match".
                NavigateUtils.Type type = NavigateUtils.getNavigateType(container.getContext(), item);
                if (type == null) {
                    bannerTitle.setText(item.informationTitle);
                } else {
                    bannerTitle.setText("[" + type.name + "]" + item.informationTitle);
                }
                bannerTitle.setVisibility(View.VISIBLE);
            }else {
                bannerTitle.setVisibility(View.GONE);
            }
            // informationImg may hold several comma-separated URLs; only the first is loaded, so
            // "a.jpg,b.jpg" loads "a.jpg".
            if (!TextUtils.isEmpty(item.informationImg) && item.informationImg.contains(",")) {
                thumbUrl = item.informationImg.split(",")[0];
            } else {
                thumbUrl = item.informationImg;
            }

        }

        if (mStyle == 2) {
            bannerTitle.setBackgroundResource(R.drawable.tm_qing_news_banner_title_bg);
            Glide.with(bannerImg)
                    .load(thumbUrl).apply(options)
                    .into(bannerImg);
            // Style 2 pages are drawn at 90% of their height.
            view.setScaleY(0.9f);
        } else if (mStyle == 4) {
            //线性无文字布局
            bannerTitle.setVisibility(View.GONE);
            Glide.with(bannerImg)
                    .load(thumbUrl)
                    .into(bannerImg);
        } else {
            if (mStyle == 3) {
                bannerTitle.setBackgroundResource(R.drawable.tm_qing_news_banner_title_angle_gradient_bg);
            } else {
                // Alpha 0x88 is 136 of 255, about 53% opaque black behind the title.
                bannerTitle.setBackgroundColor(Color.argb(0x88, 0x00, 0x00, 0x00));
            }
            Glide.with(bannerImg)
                    .load(thumbUrl)
                    .into(bannerImg);
        }
        // The tag badge needs all four: an ad item, enableAdTag(true), at least one AdvertisResp
        // and a non-empty tag on the first one; otherwise it is hidden.
        if (item.isAdv == 1 && mEnableAdTag
                && item.advertisResps != null && !item.advertisResps.isEmpty()
                && !TextUtils.isEmpty(item.advertisResps.get(0).getTag())) {
            ad_tag.setText(item.advertisResps.get(0).getTag());
            ad_tag.setVisibility(View.VISIBLE);
        } else {
            ad_tag.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * With a non-empty tag (the title parameter) the result is tag + name, with a rounded dark
     * background and white text over the first two characters: tag "AD" and name "Sale" give
     * "ADSale" with "AD" highlighted. An empty or null tag gives just the name.
     */
    public SpannableString getAdTitle(Context context, String name, String title) {
        if (!TextUtils.isEmpty(title)) {
            SpannableString spanString = new SpannableString(title + name);
            RoundBackgroundColorSpan span = new RoundBackgroundColorSpan(context,
                    Color.parseColor("#cc000000"), Color.parseColor("#ffffff"));
            spanString.setSpan(span, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spanString;
        } else {
            return new SpannableString(name);
        }
    }

    /**
     * Shows the live badge for the item's LiveModuleInfo and, if it has not started yet, a
     * countdown; with no module info both views are hidden.
     */
    private void setLive(Information item, TextView live_state, TextView live_down_time) {
        LiveModuleInfo liveModuleInfo = item.moduleInfo;
        if (null != liveModuleInfo) {
            live_state.setVisibility(View.VISIBLE);
            String liveState = UIUtils.getLiveState(live_state.getContext(), liveModuleInfo.startTime, liveModuleInfo.endTime);
            live_state.setText(liveState);
            // The badge background must be a GradientDrawable for this cast; its fill color marks
            // which of the three states applies.
            GradientDrawable drawable = (GradientDrawable) live_state.getBackground();


            // The state text from UIUtils is matched against string resources to pick the case, so
            // both must use the same strings.
            if (TextUtils.equals(live_state.getResources().getString(R.string.tm_qing_news_live_state_after), liveState)) {
                //距离开播多久
                drawable.setColor(Color.parseColor("#F65656"));
                try {
                    // 定义了一天的持续时间为1天(24小时)，每隔1秒我们会收到一个回调，onTick()。
                    CountDownTimer timer = new CountDownTimer(24 * 60 * 60 * 1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            String remainingTime = UIUtils.getRemainingTime(liveModuleInfo.startTime, live_down_time.getContext());
                            // Once the remaining time reaches zero the countdown view is hidden;
                            // the state text above is not refreshed here.
                            if (remainingTime.contains("00:00:00")) {
                                live_down_time.setVisibility(View.GONE);
                            } else {
                                live_down_time.setText(remainingTime);
                                if (!(live_down_time.getVisibility() == View.VISIBLE)) {
                                    live_down_time.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                        @Override
                        public void onFinish() {
                        }
                    };
                    // The timer runs only while the countdown view is attached: it starts on
                    // attach and is cancelled on detach. Each re-attach starts it again from its
                    // full length.
                    live_down_time.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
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
            } else if (TextUtils.equals(live_state.getResources().getString(R.string.tm_qing_news_live_state_now), liveState)) {
                //直播中
                drawable.setColor(ServerConfig.getThemeColor(live_state.getContext()));

            } else {
                //回听
                if (null != config && !TextUtils.isEmpty(config.helpColor)) {
                    // helpColor must be a color string that Color.parseColor accepts, such as
                    // "#RRGGBB".
                    drawable.setColor(Color.parseColor(config.helpColor));

                } else {
                    // Without a helpColor, finished items get the same theme color as items that
                    // are live now.
                    drawable.setColor(ServerConfig.getThemeColor(live_state.getContext()));
                }
            }

        } else {
            live_state.setVisibility(View.GONE);
            live_down_time.setVisibility(View.GONE);
        }
    }

}
