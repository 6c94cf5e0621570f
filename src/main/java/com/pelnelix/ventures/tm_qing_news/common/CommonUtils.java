package com.pelnelix.ventures.tm_qing_news.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixnevex.fc.android.sdk.core.config.Config;
import com.ixnevex.fc.android.sdk.core.user.User;
import com.ixnevex.fc.android.sdk.core.user.UserManager;
import com.pelbelio.news.mobile.live_xm.common.StatusBarUtils;
import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.viewbinder.CardNewsItem0Binder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.CardNewsItem1Binder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.CardNewsItem3Binder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.CardNewsVideoItemBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.LeaderBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.RoundLeft1Binder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.SlowLiveBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.ThemeLeftBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.ThirdItemBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.ZhengKuBinder;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;
import com.pelnelix.ventures.tm_qing_news.pojo.Plates;
import com.pelnelix.ventures.tm_qing_news.pojo.ThemeResp;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * The news part's view helpers: title bars, theme colours, sizes, the login gate, and the binders
 * that a list of items registers.
 */
public class CommonUtils {

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The system status bar height in pixels, 0 when there is none.
     */
    public static float getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimension(id) : 0f;
    }

    /**
     * A title bar under a translucent status bar, in the app's title bar colour or image.
     */
    public static void initTitleBar(Activity activity, View titleBar) {
        if (titleBar == null) return;
        setTitleBarHeight(activity, titleBar);
        if (Config.getInstance().getTitleBarType() == 1 && Config.getInstance().getTitleBarBgBitmap() != null) {
            Drawable bg = new BitmapDrawable(activity.getResources(), Config.getInstance().getTitleBarBgBitmap());
            titleBar.setBackground(bg);
        } else {
            titleBar.setBackgroundColor(Config.getInstance().getTitleBarColor());
        }
    }

    /**
     * The title bar of a second-level page: the main title bar, or the second head colour.
     */
    public static void initSecondTitleBar(Activity activity, View titleBar) {
        if (Config.getInstance().getSecondConfig() || TextUtils.isEmpty(Config.getInstance().getSecondHeadBg())) {
            initTitleBar(activity, titleBar);
        } else {
            setTitleBarHeight(activity, titleBar);
            titleBar.setBackgroundColor(Color.parseColor(Config.getInstance().getSecondHeadBg()));
        }
    }

    private static void setTitleBarHeight(Activity activity, View titleBar) {
        StatusBarUtils.translucentStatusBar(activity, true);
        ViewGroup.LayoutParams params = titleBar.getLayoutParams();
        params.height = (int) getStatusBarHeight(activity) + dip2px(activity, 48);
        titleBar.setLayoutParams(params);
    }

    public static void setTitleColor(TextView textView) {
        textView.setTextColor(Config.getInstance().getTitleTextColor());
    }

    public static void setImageColor(ImageView imageView) {
        imageView.setColorFilter(Config.getInstance().getTitleTextColor());
    }

    /**
     * The list title colour of the app's config; a config without one leaves it unset (null): the
     * dark grey then.
     */
    public static void setItemTextColor(TextView textView) {
        String color = ServerConfig.itemTitleTextColor;
        textView.setTextColor(Color.parseColor(TextUtils.isEmpty(color) ? "#424242" : color));
    }

    /**
     * The line and letter spacing that the app config gives list titles.
     */
    public static void setTextSpance(TextView textView) {
        textView.setLineSpacing(0, ServerConfig.textViewLineSpance);
        textView.setLetterSpacing(ServerConfig.textViewLetterSpace);
    }

    /**
     * Paints a view's shape background in the theme colour.
     */
    public static void setViewBgDrawableColor(View view) {
        Drawable background = view.getBackground();
        int color = ServerConfig.getThemeColor(view.getContext());
        if (background instanceof GradientDrawable) {
            ((GradientDrawable) background.mutate()).setColor(color);
        } else {
            view.setBackgroundColor(color);
        }
    }

    /**
     * Tints the header's camera icon in the app config's camera colour, else the theme colour.
     */
    public static void setCameraColor(ImageView imageView, AppConfig.Config config) {
        int color = ServerConfig.getThemeColor(imageView.getContext());
        if (config != null && !TextUtils.isEmpty(config.cameraColor)) {
            try {
                color = Color.parseColor(config.cameraColor);
            } catch (IllegalArgumentException ignored) {
            }
        }
        imageView.setImageTintList(ColorStateList.valueOf(color));
    }

    /**
     * The signed-in user, else opens the login screen and gives null.
     */
    public static User toLogin(Context context) {
        User user = UserManager.getInstance().getUser();
        if (user == null || TextUtils.isEmpty(user.getId())) {
            try {
                context.startActivity(new Intent(context.getPackageName() + ".usercenter.login"));
            } catch (Exception e) {
                ToastUtils.showToast(context, "请先登录");
            }
            return null;
        }
        return user;
    }

    /**
     * The binders of a news list. An item's style names its row ("card0", "card1", "card3",
     * "video", "round_left", "third", "leader", "zhengku"); without one, a video item gets the
     * video row, three pictures in its thumbnail the three-picture row, a picture the one-picture
     * row, else the text row.
     */
    public static void registerInformationNoTag(MultiTypeAdapter adapter, boolean showTag) {
        adapter.register(Information.class).to(
                new CardNewsItem0Binder(),
                new CardNewsItem1Binder(),
                new CardNewsItem3Binder(),
                new CardNewsVideoItemBinder(),
                new RoundLeft1Binder(showTag),
                new ThirdItemBinder(),
                new LeaderBinder(),
                new ZhengKuBinder()
        ).withClassLinker((position, item) -> {
            String style = item.style == null ? "" : item.style;
            switch (style) {
                case "card0": return CardNewsItem0Binder.class;
                case "card1": return CardNewsItem1Binder.class;
                case "card3": return CardNewsItem3Binder.class;
                case "video": return CardNewsVideoItemBinder.class;
                case "round_left": return RoundLeft1Binder.class;
                case "third": return ThirdItemBinder.class;
                case "leader": return LeaderBinder.class;
                case "zhengku": return ZhengKuBinder.class;
                default:
                    if (item.videoInfo != null) return CardNewsVideoItemBinder.class;
                    if (!TextUtils.isEmpty(item.thumbnail) && item.thumbnail.split(",").length >= 3) return CardNewsItem3Binder.class;
                    if (!TextUtils.isEmpty(item.thumbnail)) return CardNewsItem1Binder.class;
                    return CardNewsItem0Binder.class;
            }
        });
    }

    /**
     * Theme titles: the theme row.
     */
    public static void registerTitle(MultiTypeAdapter adapter) {
        adapter.register(ThemeResp.ThemeList.class, new ThemeLeftBinder());
    }

    /**
     * Plates that a list carries whole: the slow-live strip.
     */
    public static void registerPlates(MultiTypeAdapter adapter, Fragment host) {
        adapter.register(Plates.Plate.class, new SlowLiveBinder());
    }

    /**
     * Decorations and discover titles have no row of their own in this part: nothing to register.
     */
    public static void registerDecoration(MultiTypeAdapter adapter) {
    }

    public static void registerDiscoverTitle(MultiTypeAdapter adapter) {
    }
}
