/*
 * Routes a tapped news item, advert or recommendation to the right screen. The main entry point,
 * navigate, records a click event and then chooses a target from the item's module type, its link,
 * its numeric type or its banner fields. It then hands off to an in-app web page, the photo
 * gallery, the navigate activity or a mini-program launch. Screens for video, audio, live and
 * matrix accounts live in other modules, so they are reached by looking up classes and methods by
 * name at run time; each such call catches any failure and shows a short "turn fail" toast.
 * getNavigateType and getRecommendType mirror the routing to pick a badge label and icon for list
 * items.
 */
package com.pelnelix.ventures.tm_qing_news.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixnevex.fc.android.sdk.core.share.ShareX;
import com.pelnelix.ventures.devkit.utils.LogUtils;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.AdvertisResp;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;
import com.pelnelix.ventures.tm_qing_news.pojo.LiveModuleInfo;
import com.pelnelix.ventures.tm_qing_news.pojo.RecommendInfo;
import com.pelnelix.ventures.tm_qing_news.pojo.WXAppResp;
import com.pelnelix.ventures.tm_qing_news.ui.TMNewsNavigateActivity;
import com.pelnelix.ventures.tm_qing_news.ui.TMNewsPhotosActivity;
import com.pelnelix.ventures.tm_qing_news.web.AdvertiseH5Activity;
import com.pelnelix.ventures.tm_qing_news.web.H5Activity;

import java.lang.reflect.Method;

public class NavigateUtils {
    /**
     * Checks run in a fixed order: module type "fcvideo", then a non-empty url, and only when the
     * url is empty the numeric type field. A url with neither "http" nor "wx:" opens nothing. A
     * type outside 0–3 opens nothing, and so does a type 0 item whose moduleName matches no
     * branch.
     */
    public static void navigate(Context context, Information information) {
        if (information == null) {
            LogUtils.e("navigate", "navigate information is null");
            return;
        }
        // The click is recorded before any routing, so it is counted even when no screen ends up
        // opening.
        GSEventManager.getInstance(context).itemClickEvent(information.informationId, information.informationTitle);
        if (!TextUtils.isEmpty(information.moduleType)) {
            // A moduleType of "fcvideo" wins over every other field and opens the player with
            // informationId, not used_id.
            if ("fcvideo".equals(information.moduleType)) {
                navigate2Video(context, information.informationId);
                return;
            }
        }
        if (!TextUtils.isEmpty(information.url)) {
            // The "http" check also matches "https". The footprint is stored only for these web
            // links.
            if (information.url.contains("http")) {
                navigate2ExternalH5(context, information.informationTitle, information.intro, information.url, information.thumbnail, information.informationId, information.is_reprint == 1);
                FootprintUtils.addExtUrlFootprint(context, information.informationId, "fcinformation", information.url);
            } else {
                if (information.url.contains("wx:")) {
                    // String.replace removes every "wx:" occurrence, and the rest must be JSON
                    // that maps onto WXAppResp. For example, "wx:{...}" leaves "{...}", whose
                    // userName, path and type fields are passed to ShareX.
                    String json = information.url.replace("wx:", "");
                    WXAppResp wxAppResp = new Gson().fromJson(json, WXAppResp.class);
                    ShareX.with(context).goWXApp(wxAppResp.userName, wxAppResp.path, wxAppResp.type);
                }
            }
        } else {
            // 无外链情况根据type确定跳转页面
            // 0:内链,1:H5,2:组图,3:Banner
            if (information.type == 0) {// 内链
                // Internal links use used_id as the target id. The banner branch below uses
                // bannerUsedId instead.
                if ("fcvideo".equals(information.moduleName)) {
                    // A videoInfo type of 2 marks an audio item. A missing videoInfo falls back to
                    // the video player.
                    if (information.videoInfo != null && information.videoInfo.type == 2) {
                        navigate2Audio(context, information.used_id);
                    } else {
                        navigate2Video(context, information.used_id);
                    }
                } else if ("fcvideo_theme".equals(information.moduleName)) {
                    navigate2AudioAlbum(context, information.used_id);
                } else if ("fcfind".equals(information.moduleName)) {
                    TMNewsNavigateActivity.navigate2Service(context, information.used_id, information.informationId, information.thumbnail);
                } else if ("fcinformation_theme".equals(information.moduleName)) {
                    navigate2H5(context, information.informationTitle, information.intro, information.h5url, information.thumbnail, information.informationId);
                } else if ("fslive".equals(information.moduleName)) {
                    LiveModuleInfo moduleInfo = information.moduleInfo;
                    if (moduleInfo != null) {
                        // showType decides between the native live room and the live web page; see
                        // navigate2Live.
                        navigate2Live(context, moduleInfo.share_url, moduleInfo.id, moduleInfo.showType);
                    } else {
                        ToastUtils.showToast(context, context.getResources().getString(R.string.tm_qing_news_live_content_null));
                    }
                }
            } else if (information.type == 1) {// H5
                navigate2H5(context, information.informationTitle, information.intro, information.h5url, information.thumbnail, information.informationId);
            } else if (information.type == 2) {// 图集
                navigate2Pic(context, information.informationId, 1, information.informationTitle);
            } else if (information.type == 3) {// 3—Banner
                // Banners route by bannerModuleName. Any module not matched below, including
                // "fcinformation" with a bannerUsedType other than 1 or 2, falls through to the H5
                // page built from h5url.
                if ("fcvideo".equals(information.bannerModuleName)) {
                    if (information.videoInfo != null && information.videoInfo.type == 2) {
                        navigate2Audio(context, information.bannerUsedId);
                    } else {
                        navigate2Video(context, information.bannerUsedId);
                    }
                } else if ("fcfind".equals(information.bannerModuleName)) {
                    TMNewsNavigateActivity.navigate2Service(context, information.bannerUsedId, information.informationId, information.thumbnail);
                } else if ("fcinformation".equals(information.bannerModuleName) && information.bannerUsedType == 2) {
                    navigate2Pic(context, information.bannerUsedId, 1, information.informationTitle);
                } else if ("fcinformation".equals(information.bannerModuleName) && information.bannerUsedType == 1) {
                    navigate2H5(context, information.informationTitle, information.intro, information.h5url, information.thumbnail, information.informationId);
                } else if ("fcinformation_theme".equals(information.bannerModuleName)) {
                    navigate2H5(context, information.informationTitle, information.intro, information.h5url, information.thumbnail, information.informationId);
                } else {
                    navigate2H5(context, information.informationTitle, information.intro, information.h5url, information.thumbnail, information.informationId);
                }
            }
        }
    }

    /**
     * Returns the badge (label and icon) for an item, or null when the item gets no badge. That
     * null covers type 1, unknown modules and theme items shown in one of the six listed styles
     * while a theme alias is set. The information argument must be non-null because its fields are
     * read at once.
     */
    public static Type getNavigateType(Context context, Information information) {
        if (information.type == 0) {
            if ("fcvideo".equals(information.moduleName)) {
                if (information.videoInfo != null && information.videoInfo.type == 2) {
                    // Audio and video share the same icon and differ only in the label text.
                    return new Type(context.getString(R.string.tm_qing_news_type_audio), R.mipmap.tm_qing_news_shipin);
                } else {
                    return new Type(context.getString(R.string.tm_qing_news_type_video), R.mipmap.tm_qing_news_shipin);
                }
            } else if ("fcinformation_theme".equals(information.moduleName)
                    && (TextUtils.isEmpty(ServerConfig.themeAlias)
                    || !("news_list".equals(information.style)
                    || "news_right_img".equals(information.style)
                    || "news_big_img".equals(information.style)
                    || "round_left_43".equals(information.style)
                    || "round_right_43".equals(information.style)
                    || "round_big_169".equals(information.style)))) {
                return new Type(context.getString(R.string.tm_qing_news_type_theme), R.mipmap.tm_qing_news_zhuanti);
            }
        } else if (information.type == 2) {
            return new Type(context.getString(R.string.tm_qing_news_type_image), R.mipmap.tm_qing_news_tuji);
        } else if (information.type == 3) {
            if ("fcvideo".equals(information.bannerModuleName)) {
                if (information.videoInfo != null && information.videoInfo.type == 2) {
                    return new Type(context.getString(R.string.tm_qing_news_type_audio), R.mipmap.tm_qing_news_shipin);
                } else {
                    return new Type(context.getString(R.string.tm_qing_news_type_video), R.mipmap.tm_qing_news_shipin);
                }
            } else if ("fcinformation".equals(information.bannerModuleName) && information.bannerUsedType == 2) {
                return new Type(context.getString(R.string.tm_qing_news_type_image), R.mipmap.tm_qing_news_tuji);
            } else if ("fcinformation_theme".equals(information.bannerModuleName)) {
                return new Type(context.getString(R.string.tm_qing_news_type_theme), R.mipmap.tm_qing_news_zhuanti);
            }
        }
        return null;
    }

    /**
     * Pairs a display label with a mipmap resource id. The constructor is package-private, so only
     * code in this package creates instances.
     */
    public static class Type {
        public int resId;
        public String name;

        Type(String name, int resId) {
            this.resId = resId;
            this.name = name;
        }
    }

    /**
     * 打开h5.
     *
     * @param url         the url
     * @param title       the title
     * @param information the information id
     */
    public static void navigate2H5(Context context, String title, String description, String url, String thumbnail, int information) {
        // An empty url ends the call with nothing opened, so items without an h5url do not start a
        // blank page.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // An empty description is replaced by the title, so the page always has share text when a
        // title exists.
        if (TextUtils.isEmpty(description) || "".equals(description)) {
            description = title;
        }

        // Urls containing the advert page path open AdvertiseH5Activity with url, title,
        // description and thumbnail extras. That activity does not receive the information id. Any
        // other url goes to H5Activity.startH5 together with the id.
        if (url.contains("/web/fsad/h5.html")) {
            Intent intent = new Intent(context, AdvertiseH5Activity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            intent.putExtra("description", description);
            intent.putExtra("thumbnail", thumbnail);
            context.startActivity(intent);
        } else {
            H5Activity.startH5(context, title, url, description, thumbnail, information);
        }

    }

    /**
     * Unlike navigate2H5, this method does not check the url and does not single out the advert
     * path. It always opens the recommendation variant of H5Activity.
     */
    public static void navigate2RecommendH5(Context context, String title, String description, String url, String thumbnail, int information) {

        if (TextUtils.isEmpty(description) || "".equals(description)) {
            description = title;
        }

        H5Activity.startRecommendH5(context, title, url, description, thumbnail, information);
    }

    /**
     * The url must be non-null because contains is called on it directly. isShared is forwarded
     * only to H5Activity, never to the advert page.
     */
    public static void navigate2ExternalH5(Context context, String title, String description, String url, String thumbnail, int information, boolean isShared) {
        if (TextUtils.isEmpty(description) || "".equals(description)) {
            description = title;
        }
        if (url.contains("/web/fsad/h5.html")) {
            Intent intent = new Intent(context, AdvertiseH5Activity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            intent.putExtra("description", description);
            intent.putExtra("thumbnail", thumbnail);
            context.startActivity(intent);
        } else {
            H5Activity.startExternalH5(context, title, url, description, thumbnail, information, isShared);
        }
    }

    /**
     * jumpType 0 opens a web page and jumpType 1 opens a native screen named by androidSrc. Any
     * other value does nothing.
     */
    public static void navigate2Ad(Context context, AdvertisResp advertisResp) {
        if (advertisResp == null) {
            return;
        }

        String description = advertisResp.getTitle();
        if (advertisResp.jumpType == 0) {
            // The advert title doubles as the description, resource_url serves as the thumbnail,
            // and the id is 0. The page is always marked as shared.
            navigate2ExternalH5(context, advertisResp.getTitle(), description, advertisResp.getExternal_url(), advertisResp.getResource_url(), 0, true);
        } else if (advertisResp.jumpType == 1) {
            try {
                // When the target is TMNewsNavigateActivity, androidParam must be an integer
                // string. For example, "12" becomes plate_id 12 for the no-lazy page fragment. A
                // non-numeric value throws NumberFormatException, which the catch below only
                // prints.
                if ("com.pelnelix.ventures.tm_qing_news.ui.TMNewsNavigateActivity".equals(advertisResp.androidSrc)) {
                    Bundle data = new Bundle();
                    data.putInt("plate_id", Integer.parseInt(advertisResp.androidParam));
                    TMNewsNavigateActivity.navigate2Fragment(context, "com.pelnelix.ventures.tm_qing_news.ui.TMNewsNoLazyPageFragment", description, data);
                } else {
                    // A class name containing "Activity" is loaded and started directly. Any other
                    // androidSrc, including null, is treated as a fragment class name for
                    // TMNewsNavigateActivity. In both cases the raw androidParam is passed under
                    // "json_parameter".
                    if (advertisResp.androidSrc != null && advertisResp.androidSrc.contains("Activity")) {
                        Intent intent = new Intent(context, Class.forName(advertisResp.androidSrc));
                        intent.putExtra("json_parameter", advertisResp.androidParam);
                        context.startActivity(intent);
                    } else {
                        Bundle data = new Bundle();
                        data.putString("json_parameter", advertisResp.androidParam);
                        TMNewsNavigateActivity.navigate2Fragment(context, advertisResp.androidSrc, description, data);
                    }
                }
            } catch (Exception e) {
                // Failures here are only printed. Unlike the reflective helpers below, no toast is
                // shown.
                e.printStackTrace();
            }
        }
    }

    /**
     * type travels as the "information_type" extra. Every caller in this class passes 1.
     */
    public static void navigate2Pic(Context context, int informationId, int type, String infomationTitle) {
        Intent intent = new Intent(context, TMNewsPhotosActivity.class);
        intent.putExtra("information_id", informationId);
        intent.putExtra("information_type", type);
        intent.putExtra("information_title", infomationTitle);
        context.startActivity(intent);
    }

    /**
     * The target is looked up by class and method name with exact parameter types (Context,
     * primitive int). A missing class, a missing method or an exception thrown inside the target
     * lands in the catch and shows the fail toast.
     */
    public static void navigate2Audio(Context context, int informationId) {
        try {
            Class<?> cls = Class.forName("com.pelbelio.news.mobile.live_xm.util.StartVideoDetailUtil");
            Method m = cls.getMethod("startAudioDetailsActivity", Context.class, int.class);
            m.invoke(m, context, informationId);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, context.getResources().getString(R.string.tm_qing_news_turn_fail), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same lookup pattern as navigate2Audio, but calls startVideoActivity. It serves both internal
     * video links and recommendation items of type 4.
     */
    public static void navigate2Video(Context context, int informationId) {
        try {
            Class<?> cls = Class.forName("com.pelbelio.news.mobile.live_xm.util.StartVideoDetailUtil");
            Method m = cls.getMethod("startVideoActivity", Context.class, int.class);
            m.invoke(m, context, informationId);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, context.getResources().getString(R.string.tm_qing_news_turn_fail), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * ids is passed through as an int array, together with the current position in it and a plate
     * id. The reflected signature must match (Context, int, int[], int) exactly.
     */
    public static void navigate2DY2(Context context, int currentPosition, int[] ids, int plate_id) {
        try {
            Class<?> cls = Class.forName("com.pelbelio.news.mobile.live_xm.util.StartVideoDetailUtil");
            Method m = cls.getMethod("startDy2Activity", Context.class, int.class, int[].class, int.class);
            m.invoke(m, context, currentPosition, ids, plate_id);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, context.getResources().getString(R.string.tm_qing_news_turn_fail), Toast.LENGTH_SHORT).show();
        }
    }


    public static void navigate2AudioAlbum(Context context, int informationId) {
        try {
            Class<?> cls = Class.forName("com.pelbelio.news.mobile.live_xm.util.StartVideoDetailUtil");
            Method m = cls.getMethod("startAudioActivity", Context.class, int.class);
            m.invoke(m, context, informationId);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, context.getResources().getString(R.string.tm_qing_news_turn_fail), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Item type 1 opens a recommendation web page with the title reused as the description, type 2
     * opens the gallery and type 4 the video player. Any other type does nothing.
     */
    public static void recommNnavigate(Context context, RecommendInfo information) {
        if (information.getItemType() == 1) {
            navigate2RecommendH5(context, information.getTitle(), information.getTitle(), information.getUrl(), information.getCoverUrl(), information.getItemId());
        } else if (information.getItemType() == 2) {
            navigate2Pic(context, information.getItemId(), 1, information.getTitle());
        } else if (information.getItemType() == 4) {
            navigate2Video(context, information.getItemId());
        }
    }

    /**
     * showType 1 opens the native live room. Every other value opens the live web page from
     * share_url.
     */
    private static void navigate2Live(Context context, String h5url, int id, int showType) {
        try {
            Class<?> cls = Class.forName("com.pelbelio.news.mobile.live_xm.util.StartVideoDetailUtil");

            if (showType == 1) {
                Method m = cls.getMethod("startLiveRoomActivity", Context.class, long.class);
                // The id is widened to long because startLiveRoomActivity is looked up with a long
                // parameter, and getMethod requires that exact type.
                m.invoke(m, context, (long) id);
            } else {
                Method m = cls.getMethod("startLiveH5Activity", Context.class, String.class, int.class);
                m.invoke(m, context, h5url, id);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, context.getResources().getString(R.string.tm_qing_news_turn_fail), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Mirrors recommNnavigate: type 4 gets the video badge and type 2 the image badge. Type 1 web
     * items and all other types return null, so no badge is shown.
     */
    public static Type getRecommendType(Context context, RecommendInfo information) {

        if (information.getItemType() == 4) {
            return new Type(context.getString(R.string.tm_qing_news_type_video), R.mipmap.tm_qing_news_shipin);
        } else if (information.getItemType() == 2) {
            return new Type(context.getString(R.string.tm_qing_news_type_image), R.mipmap.tm_qing_news_tuji);
        }
        return null;
    }

    /**
     * This and the following navigate* helpers reach the matrix module through StartClassUtils by
     * reflection, each catching every failure and showing the same fail toast.
     */
    public static void navigateManuscript(Context mContext) {
        try {
            Class<?> cls = Class.forName("com.ixnevex.matrixnum.utils.StartClassUtils");
            Method m = cls.getMethod("startManuscript", Context.class);
            m.invoke(m, mContext);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, mContext.getResources().getString(R.string.tm_qing_news_turn_fail), Toast.LENGTH_SHORT).show();
        }
    }

    public static void navigatePic(Context mContext) {
        try {
            Class<?> cls = Class.forName("com.ixnevex.matrixnum.utils.StartClassUtils");
            Method m = cls.getMethod("startAtlas", Context.class, String.class);
            // The string "Atlas_type" is passed as a fixed argument to startAtlas.
            m.invoke(m, mContext, "Atlas_type");
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, mContext.getResources().getString(R.string.tm_qing_news_turn_fail), Toast.LENGTH_SHORT).show();
        }
    }

    public static void navigatePersonMatrix(Context mContext, int matrixId) {
        try {
            Class<?> cls = Class.forName("com.ixnevex.matrixnum.utils.StartClassUtils");
            Method m = cls.getMethod("startPersonMatrix", Context.class, int.class);
            m.invoke(m, mContext, matrixId);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, mContext.getResources().getString(R.string.tm_qing_news_turn_fail), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The parameter is named matrixId but is a String, passed unchanged to startAssetActivity.
     */
    public static void navigateAsset(Context mContext, String matrixId) {
        try {
            Class<?> cls = Class.forName("com.ixnevex.matrixnum.utils.StartClassUtils");
            Method m = cls.getMethod("startAssetActivity", Context.class, String.class);
            m.invoke(m, mContext, matrixId);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, mContext.getResources().getString(R.string.tm_qing_news_turn_fail), Toast.LENGTH_SHORT).show();
        }
    }

    public static void navigateShort(Context mContext) {
        try {
            Class<?> cls = Class.forName("com.ixnevex.matrixnum.utils.StartClassUtils");
            Method m = cls.getMethod("startShortActivity", Context.class);
            m.invoke(m, mContext);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, mContext.getResources().getString(R.string.tm_qing_news_turn_fail), Toast.LENGTH_SHORT).show();
        }
    }

    public static void navigateLive(Context mContext, String name, int id) {
        try {
            Class<?> cls = Class.forName("com.ixnevex.matrixnum.utils.StartClassUtils");
            Method m = cls.getMethod("startLiveActivity", Context.class, String.class, int.class);
            m.invoke(m, mContext, name, id);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, mContext.getResources().getString(R.string.tm_qing_news_turn_fail), Toast.LENGTH_SHORT).show();
        }
    }


    public static void navigateMedia(Context mContext, String name) {
        try {
            Class<?> cls = Class.forName("com.ixnevex.matrixnum.utils.StartClassUtils");
            Method m = cls.getMethod("startMediaActivity", Context.class, String.class);
            m.invoke(m, mContext, name);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, mContext.getResources().getString(R.string.tm_qing_news_turn_fail), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the short-video player in the video module with an item id and a plate id.
     */
    public static void navigateDyPlayer(Context mContext, int id, int plate_id) {
        try {
            Class<?> cls = Class.forName("com.pelbelio.news.mobile.live_xm.util.StartVideoDetailUtil");
            Method m = cls.getMethod("startSmallVideo", Context.class, int.class, int.class);
            m.invoke(m, mContext, id, plate_id);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, mContext.getResources().getString(R.string.tm_qing_news_turn_fail), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * An item with an audio url shows a theme-tinted play/stop control and hides the label row.
     * Otherwise the audio control is hidden and the label row is rebuilt from tagWords.
     */
    public static void setAudioListState(TextView tvState, ImageView imageAudio, LinearLayout linearLabel, Information itemData) {
        if (!TextUtils.isEmpty(itemData.contentAudioUrl)) {
            imageAudio.setColorFilter(ServerConfig.getThemeColor(tvState.getContext()));
            tvState.setTextColor(ServerConfig.getThemeColor(tvState.getContext()));
            // isPlaying picks the playing icon with the "stop" text, or the default icon with the
            // "start" text, so the text names the action a tap would take.
            if (itemData.isPlaying) {
                imageAudio.setImageResource(R.mipmap.tm_qing_news_items_playing_icon);
                tvState.setText(tvState.getContext().getString(R.string.tm_qing_news_hot_audio_stop));
            } else {
                imageAudio.setImageResource(R.mipmap.tm_qing_news_items_play_default_icon);
                tvState.setText(tvState.getContext().getString(R.string.tm_qing_news_hot_audio_start));
            }
            imageAudio.setVisibility(View.VISIBLE);
            tvState.setVisibility(View.VISIBLE);
            linearLabel.setVisibility(View.GONE);
        } else {
            imageAudio.setVisibility(View.GONE);
            tvState.setVisibility(View.GONE);
            linearLabel.setVisibility(View.VISIBLE);
            // Old label views are removed first so that repeated calls on the same row do not
            // stack labels.
            linearLabel.removeAllViews();
            if (!TextUtils.isEmpty(itemData.tagWords)) {
                // "[|]" is a regex character class, so "|" is matched literally. For example,
                // "sports|local" gives two labels, and split drops trailing empty entries.
                String[] lables = itemData.tagWords.split("[|]");
                for (int i = 0; i < lables.length; i++) {
                    // Each label is inflated with attachToRoot false so its layout params come
                    // from linearLabel. It is then added explicitly at index i to keep the tag
                    // order.
                    View tagLayout = LayoutInflater.from(tvState.getContext()).inflate(R.layout.item_tm_qing_news_label_layout, linearLabel, false);
                    TextView lableName = tagLayout.findViewById(R.id.lable_type);
                    lableName.setText(lables[i]);
                    TagHelper.setBackGround(tagLayout);
                    linearLabel.addView(tagLayout, i);
                }
            }
        }
    }
}
