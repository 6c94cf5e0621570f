/*
 * Static UI helpers that size and color title bars, convert dp to px, show and hide the keyboard,
 * gate actions on login through UserManager, build a device code, create spanned text with icons
 * or a highlighted topic, blur bitmaps with RenderScript and format play counts. The title-bar
 * helpers share one sequence: make the status bar translucent, set the view height to the status
 * bar height plus a fixed dp value, then take the background from the Config singleton.
 * getSecondConfig decides whether second-level bars and their text copy the main title-bar style
 * or use Config's second-head color strings.
 */
package com.pelbelio.news.mobile.live_xm.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.Settings;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.audio.AudioImageSpan;
import com.pelbelio.news.mobile.live_xm.common.StatusBarUtils;
import com.ixnevex.fc.android.sdk.core.config.Config;
import com.ixnevex.fc.android.sdk.core.user.User;
import com.ixnevex.fc.android.sdk.core.user.UserManager;

public class CommonUtils {

    /**
     * Looks up the platform dimen "status_bar_height" by name and returns it in pixels. It returns
     * 0 when the resource is missing or the lookup throws, so bar heights then use only the fixed
     * dp part.
     */
    public static float getStatusBarHeight(Context context) {
        float result = 0f;
        try {
            int resourceId = context.getResources()
                    .getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = context.getResources().getDimension(resourceId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 初始化标题栏
     */
    public static void initTitleBar(Activity activity, View mTopHead) {

        // A null view returns before anything else runs, so the status bar is not made translucent
        // either.
        if (mTopHead == null) return;

        StatusBarUtils.translucentStatusBar(activity, true);
        // The float status bar height is truncated, then the 48dp part is added. For example, 48px
        // of status bar at density 2 plus dip2px(48) = 96 gives a height of 144 px.
        int barHeight = (int) getStatusBarHeight(activity) +
                dip2px(activity.getApplicationContext(), 48);
        ViewGroup.LayoutParams params = mTopHead.getLayoutParams();
        params.height = barHeight;
        mTopHead.setLayoutParams(params);
        // Title bar type 1 uses the Config bitmap as the background; any other value uses the
        // Config solid color.
        if (Config.getInstance().getTitleBarType() == 1) {
            Bitmap bitmap = Config.getInstance().getTitleBarBgBitmap();
            Resources resources = activity.getResources();
            Drawable titleBg = new BitmapDrawable(resources, bitmap);
            mTopHead.setBackground(titleBg);
        } else {
            mTopHead.setBackgroundColor(Config.getInstance().getTitleBarColor());
        }


    }

    public static void initSecondTitleBar(Activity activity, View mTopHead) {
        // When second config is on, the bar is styled exactly like initTitleBar. Otherwise the
        // height is the same, and the color comes from a string passed through Color.parseColor,
        // so it must be in a form that method accepts.
        if (Config.getInstance().getSecondConfig()) {
            initTitleBar(activity, mTopHead);
        } else {
            StatusBarUtils.translucentStatusBar(activity, true);
            int barHeight = (int) getStatusBarHeight(activity) +
                    dip2px(activity.getApplicationContext(), 48);
            ViewGroup.LayoutParams params = mTopHead.getLayoutParams();
            params.height = barHeight;
            mTopHead.setLayoutParams(params);
            mTopHead.setBackgroundColor(Color.parseColor(Config.getInstance().getSecondHeadBg()));
        }
    }

    /**
     * 初始化标题栏
     */
    public static void initIndicatorTop(Activity activity, View mTopHead) {

        StatusBarUtils.translucentStatusBar(activity, true);
        // Same sizing and background rules as initTitleBar, but only 4dp is added to the status
        // bar height.
        int barHeight = (int) getStatusBarHeight(activity) +
                dip2px(activity.getApplicationContext(), 4f);
        ViewGroup.LayoutParams params = mTopHead.getLayoutParams();
        params.height = barHeight;
        mTopHead.setLayoutParams(params);
        if (Config.getInstance().getTitleBarType() == 1) {
            Bitmap bitmap = Config.getInstance().getTitleBarBgBitmap();
            Resources resources = activity.getResources();
            Drawable titleBg = new BitmapDrawable(resources, bitmap);
            mTopHead.setBackground(titleBg);
        } else {
            mTopHead.setBackgroundColor(Config.getInstance().getTitleBarColor());
        }
    }

    public static void initTitleBarBitMap(Activity activity, View mTopHead, Bitmap bgBitMap) {

        StatusBarUtils.translucentStatusBar(activity, true);
        int barHeight = (int) getStatusBarHeight(activity) +
                dip2px(activity.getApplicationContext(), 48);
        ViewGroup.LayoutParams params = mTopHead.getLayoutParams();
        params.height = barHeight;
        mTopHead.setLayoutParams(params);

    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 7dp at density 1.5 gives 10.5
        // + 0.5 = 11.
        return (int) (dpValue * scale + 0.5f);
    }

    public static void showSoftInput(Activity activity, View view) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // SHOW_FORCED asks the IME to show even when it was not explicitly requested.
            inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        }
    }

    public static void hideSoftInput(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The window token comes from the given view, which ties the hide request to that
            // view's window.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Returns the current user when one is logged in with a non-empty id. Otherwise it starts an
     * implicit intent with action "<package>.usercenter.login" and shows a toast if that launch
     * throws. Either way it returns null, so callers treat null as "not logged in".
     */
    public static User toLogin(Context context) {
        User user = UserManager.getInstance().getUser();
        if (user == null || TextUtils.isEmpty(user.getId())) {
            try {
                String uri = context.getPackageName() + ".usercenter.login";
                context.startActivity(new Intent(uri));
            } catch (Exception e) {
                Toast.makeText(context,
                        context.getResources().getString(R.string.biz_lieve_xm_live_login_first),
                        Toast.LENGTH_SHORT).show();
            }

            return null;
        }

        return user;
    }

    public static String getUserName(User user) {
        if (user == null) return "";
        String userName = user.getName();
        // Falls back to the real name when the display name is null or empty.
        if (TextUtils.isEmpty(userName)) {
            userName = user.getRealName();
        }

        return userName;

    }

    public static String getUserMobile() {

        User user = UserManager.getInstance().getUser();
        if (user != null) {
            return user.getMobile();
        } else {
            return "";
        }
    }

    public static String getUniqueCode(Context context) {
        // Reads ANDROID_ID. When that is empty, it concatenates the build serial, model and device
        // name instead.
        String uniqueCode =
                Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(uniqueCode)) {
            uniqueCode = Build.SERIAL + Build.MODEL + Build.DEVICE;
        }
        return uniqueCode;
    }

    public static int getWindowWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        // Width in pixels of the default display, as the WindowManager reports it.
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    public static void setTitleColor(TextView textView) {
        try {
            // Uses the same color choice as setImageColor and setDrawableLeftColor. Any exception,
            // including an unparseable color string, is printed and the view keeps its previous
            // color.
            if (Config.getInstance().getSecondConfig()) {
                textView.setTextColor(Config.getInstance().getTitleTextColor());
            } else {
                textView.setTextColor(Color.parseColor(Config.getInstance().getSecondHeadColor()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setImageColor(ImageView imageView) {
        try {
            if (Config.getInstance().getSecondConfig()) {
                imageView.setColorFilter(Config.getInstance().getTitleTextColor());
            } else {
                imageView
                        .setColorFilter(Color.parseColor(Config.getInstance().getSecondHeadColor()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setDrawableLeftColor(TextView textView) {
        try {
            int textColor;
            if (Config.getInstance().getSecondConfig()) {
                textColor = Config.getInstance().getTitleTextColor();
            } else {
                textColor = Color.parseColor(Config.getInstance().getSecondHeadColor());
            }
            textView.setTextColor(textColor);
            // mutate() gives this drawable its own state, so the tint does not spread to other
            // users of the same resource.
            Drawable drawable = ContextCompat.getDrawable(textView.getContext(),
                    R.mipmap.videoa01_back_icon).mutate();
            drawable.setTint(textColor);
            // setCompoundDrawables draws nothing without bounds, so the bounds are set from the
            // drawable's minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(drawable, null, null, null);
            textView.setCompoundDrawablePadding(dip2px(textView.getContext(), 10));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取高亮话题字符串
     *
     * @param context 上下文对象
     * @param title   标题
     * @param topic   话题
     * @return 高亮字符串
     */
    public static SpannableString getSpannableString(Context context, String title, String topic) {
        // Appends the formatted topic to the title and colors everything after the title. For
        // example, a title "abc" gets a span from index 3 to the end.
        String topicTitle = title + String.format(context.getResources()
                .getString(R.string.video_short_topic_string), topic);
        SpannableString spannableString = new SpannableString(topicTitle);
        ForegroundColorSpan foregroundColorSpan =
                new ForegroundColorSpan(Color.parseColor("#0580B8"));
        spannableString.setSpan(foregroundColorSpan, title.length(), topicTitle.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static SpannableString getMediaType(Context context, String title, int mediaType) {
        // Six leading spaces: the icon span replaces characters 0 to 3, and the two remaining
        // spaces leave a gap before the title. mediaType 1 and 2 each pick their own drawable, and
        // any other value picks the third. The icon is 20×20 px.
        SpannableString sStr = new SpannableString("      " + title);
        Drawable drawable;
        if (mediaType == 1) {
            drawable = context.getResources().getDrawable(R.mipmap.live_xm_file_white_times);
        } else if (mediaType == 2) {
            drawable = context.getResources().getDrawable(R.mipmap.live_xm_audio_white_icon);
        } else {
            drawable = context.getResources().getDrawable(R.mipmap.live_xm_file_white_icon);
        }
        drawable.setBounds(0, 0, 20, 20);

        AudioImageSpan span = new AudioImageSpan(drawable);
        sStr.setSpan(span, 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return sStr;
    }

    public static SpannableString getMediaListType(Context context, String title, int mediaType) {
        // Same layout as getMediaType, but with a different drawable set and 30×30 px icons.
        SpannableString sStr = new SpannableString("      " + title);
        Drawable drawable;
        if (mediaType == 1) {
            drawable = context.getResources().getDrawable(R.mipmap.live_xm_file_gray_times);
        } else if (mediaType == 2) {
            drawable = context.getResources().getDrawable(R.mipmap.live_xm_audio_gray_icon);
        } else {
            drawable = context.getResources().getDrawable(R.mipmap.live_xm_file_gray_icon);
        }
        drawable.setBounds(0, 0, 30, 30);

        AudioImageSpan span = new AudioImageSpan(drawable);
        sStr.setSpan(span, 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return sStr;
    }

    public static Bitmap rsBlur(Context context, Bitmap source, int radius) {
        RenderScript rs = RenderScript.create(context);
        //创建一个绘制对象
        Allocation input = Allocation.createFromBitmap(rs, source);
        // The output allocation uses the input's type, so it has the same size and pixel format as
        // the source bitmap.
        Allocation output = Allocation.createTyped(rs, input.getType());

        //创建高斯模糊的实现，使用renderscript创建一个模糊效果的RenderScript的工作对象
        ScriptIntrinsicBlur scriptIntrinsicBlur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        //设置模糊半径，范围0-25
        scriptIntrinsicBlur.setInput(input);
        scriptIntrinsicBlur.setRadius(radius);
        //执行模糊操作
        scriptIntrinsicBlur.forEach(output);
        // The blurred pixels are copied back into source, so the caller's bitmap is overwritten
        // and returned as the same object.
        output.copyTo(source);
        //关闭RenderScript对象
        rs.destroy();
        return source;
    }

    public static String getPointNumber(int point, Context context) {

        // Counts above 9999 are shown in units of ten thousand with two decimals. For example,
        // 123456 gives 12.3456, which is formatted as "12.35" in the "more times" string.
        if (point > 9999) {

            float number = point / 10000.0f;
            String num = String.format("%.2f", number);
            return String.format(context.getResources()
                    .getString(R.string.biz_lieve_xm_video_play_more_times), num);
        }

        // Counts of 9999 or less are inserted as they are into the plain play-times string.
        return String.format(context.getResources()
                .getString(R.string.biz_lieve_xm_video_play_times), String.valueOf(point));
    }
}
