/*
 * Routes content items, manuscripts, banners, political-config entries and publish-menu taps to
 * the screen that shows, edits or creates them. Each entry point reads a numeric type or a
 * link_type string from its bean and picks a screen. That screen is either an activity in this
 * module or a class in another module, reached by name through Class.forName or a reflective
 * Method.invoke. A missing class therefore shows up as an exception, which is caught, printed and
 * often reported with a toast. Items with no dedicated screen end in navigateH5, which opens
 * MatrixH5Activity and appends the current user id to internal URLs. No state is kept between
 * calls.
 */
package com.ixnevex.matrixnum.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.ixnevex.fc.android.sdk.core.CustomPXDialog;
import com.ixnevex.matisse.Matisse;
import com.ixnevex.matisse.MimeType;
import com.ixnevex.matisse.engine.impl.GlideEngine;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.BannerResp;
import com.ixnevex.matrixnum.bean.ManusItems;
import com.ixnevex.matrixnum.bean.Matrixlist;
import com.ixnevex.matrixnum.bean.MenuResp;
import com.ixnevex.matrixnum.bean.PoliticalConfig;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.ui.activity.CommonActivity;
import com.ixnevex.matrixnum.ui.activity.EditMediaActivity;
import com.ixnevex.matrixnum.ui.activity.ManuscriptActivity;
import com.ixnevex.matrixnum.ui.activity.MediaAttestActivity;
import com.ixnevex.matrixnum.ui.activity.MediaChannelManagerActivity;
import com.ixnevex.matrixnum.ui.activity.MicroDetailsActivity;
import com.ixnevex.matrixnum.ui.activity.MicrographicsActivity;
import com.ixnevex.matrixnum.ui.activity.PersonalMatrixActivity;
import com.ixnevex.matrixnum.ui.activity.PoliticalistActivity;
import com.ixnevex.matrixnum.ui.activity.PostMediaActivity;
import com.ixnevex.matrixnum.ui.activity.PushShortActivity;
import com.ixnevex.matrixnum.ui.activity.ReplyQuestionActivity;
import com.ixnevex.matrixnum.ui.activity.VideoDetailsActivity;
import com.ixnevex.matrixnum.ui.web.MatrixH5Activity;
import com.pelnelix.ventures.devkit.utils.LogUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.bravanex.android.permission.PermissionX;
import me.bravanex.android.permission.strategy.ReasonStrategy;

public class JumpUtils {
    /**
     * 跳去详情
     *
     * @param matrix
     */
    public static void Jump2Details(Context context, Matrixlist matrix) {
        // The whole dispatch is wrapped so that any exception is only logged and printed and never
        // reaches the caller. This includes an exception from a helper's startActivity, since
        // navigate2ShortDetails catches only ClassNotFoundException.
        try {
            // Types 4, 6, 2, 30, 10 and 12 have dedicated screens. Every other value, including 0,
            // falls through to the web page branch.
            if (matrix.type == 4) {//视频
                navigate2Video(context, matrix.plate_id);
            } else if (matrix.type == 6) {//直播
                navigate2Live(context, matrix.url);
            } else if (matrix.type == 2) {//图集
                navigate2Pic(context, matrix.plate_id, 1);
            } else if (matrix.type == 30) {//用户
                navigateUserCenter(context, matrix.matrix_id);
            } else if (matrix.type == 10) {//短视频
                navigate2ShortDetails(context, matrix.plate_id, matrix.matrix_id);
            } else if (matrix.type == 12) {//小微
                Intent microIntent = new Intent(context, MicroDetailsActivity.class);
                // The id is widened to long, so MicroDetailsActivity must read mic_id as a long
                // extra; reading it as an int would return the default value.
                microIntent.putExtra("mic_id", (long) matrix.plate_id);
                context.startActivity(microIntent);
            } else {
                String url = "";
                boolean isExtUrl = true;
                // A non-empty extUrl wins and is passed with isExtUrl true, so navigateH5 leaves
                // it unchanged. Otherwise the plain url is used and navigateH5 appends the user id
                // to it.
                if (!TextUtils.isEmpty(matrix.extUrl)) {
                    url = matrix.extUrl;
                    isExtUrl = true;
                } else {
                    url = matrix.url;
                    isExtUrl = false;
                }
                navigateH5(context, matrix.title, url, matrix.thumbnail, matrix.plate_id, isExtUrl);
            }
        } catch (Exception e) {
            LogUtils.i("info", "==activity不存在==");
            e.printStackTrace();
        }
    }

    public static void navigate2ShortDetails(Context context, int content_id, int matrix_id) {
        Intent newIntent = new Intent();
        // Starting an activity from a non-Activity context, such as the application context, needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            // Only ClassNotFoundException is caught below, so a failure inside startActivity
            // propagates to the caller.
            Class newsDetailsClass = Class.forName("com.pelbelio.news.mobile.live_xm.video.VideoDyItemActivity");
            newIntent.putExtra("indexId", content_id);
            // cls 9, type 1 and page 1 are the same fixed values that navigate2Details passes to
            // Jump2ShortList for short videos in state 1.
            newIntent.putExtra("cls", 9);
            newIntent.putExtra("type", 1);
            newIntent.putExtra("matrix_id", matrix_id);
            newIntent.putExtra("page", 1);
            newIntent.setClass(context, newsDetailsClass);
            context.startActivity(newIntent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }


    }

    public static void navigate2Video(Context context, int contetn_id){
        try {
            Class<?> newsDetailsClass = Class.forName("com.pelbelio.news.mobile.live_xm.util.StartVideoDetailUtil");//视频详情跳转
            // The method is looked up by its exact parameter types (Context, int). A changed
            // signature in the other module throws NoSuchMethodException and ends in the
            // turn-failed toast.
            Method startDyActivityMethod = newsDetailsClass.getMethod("startVideoActivity", Context.class, int.class);
            startDyActivityMethod.invoke(startDyActivityMethod, context, contetn_id);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, context.getResources().getString(R.string.matrix_like_turn_faild), Toast.LENGTH_SHORT).show();
        }
    }

    public static void navigate2Pic(Context context, int contetn_id,int type){
        try {
            Intent newIntent = new Intent();
            if (!(context instanceof Activity)) {
                newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // type is forwarded as information_type; every caller in this class passes 1.
            Class newsDetailsClass = Class.forName("com.pelnelix.ventures.tm_qing_news.ui.TMNewsPhotosActivity");//图集详情
            newIntent.putExtra("information_id", contetn_id);
            newIntent.putExtra("information_type", type);
            newIntent.setClass(context, newsDetailsClass);
            context.startActivity(newIntent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, context.getResources().getString(R.string.matrix_like_turn_faild), Toast.LENGTH_SHORT).show();
        }
    }

    public static void Jump2ShortList(Context context, int content_id, int cls, int type, int matrix_id, int page) {
        try {
            Class<?> newsDetailsClass = Class.forName("com.pelbelio.news.mobile.live_xm.util.StartVideoDetailUtil");//短视频列表跳转
            // All six parameter types must match startDyActivity exactly. The int arguments are
            // boxed for invoke and unboxed again by reflection.
            Method startDyActivityMethod = newsDetailsClass.getMethod("startDyActivity", Context.class, int.class, int.class, int.class, int.class, int.class);
            startDyActivityMethod.invoke(startDyActivityMethod, context, content_id, cls, type, matrix_id, page);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, context.getResources().getString(R.string.matrix_like_turn_faild), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 跳去问答
     */
    public static void Jump2QaH5(Context context, String title, String url, String imageUrl) {
        // An empty or null url returns silently, with no toast.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent();
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            //jump->h5
            Class h5Class = Class.forName("com.pelnelix.ventures.tm_qing_news.web.H5Activity");//资讯h5
            // Extras go in a Bundle with upper-case keys, the same keys navigateH5 uses;
            // DESCRIPTION reuses the title.
            Bundle bundle = new Bundle();
            bundle.putString("TITLE", title);
            bundle.putString("LOAD_URL", url);
            bundle.putString("DESCRIPTION", title);
            bundle.putString("THUMBNAIL", imageUrl);
            intent.putExtras(bundle);
            intent.setClass(context, h5Class);
            context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳去直播H5
     */
    public static void Jump2Live(Context context, String url) {
        Intent intent = new Intent();
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            // The live page gets its address only through the h5_url extra; a null url is passed
            // through as is.
            Class liveClass = Class.forName("com.pelbelio.news.mobile.live_xm.LiveH5Activity");
            intent.putExtra("h5_url", url);
            intent.setClass(context, liveClass);
            context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void navigate2Live(Context context,String url){
        Intent intent = new Intent();
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            // This is the same launch as Jump2Live, and it is the one Jump2Details uses for type
            // 6.
            Class liveClass = Class.forName("com.pelbelio.news.mobile.live_xm.LiveH5Activity");
            intent.putExtra("h5_url", url);
            intent.setClass(context, liveClass);
            context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳去广告H5
     */
    public static void Jump2TMNewsAdH5(Context context, String title, String url, String imageUrl) {
        // An empty or null url returns silently.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent();
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            //jump->h5
            Class h5Class = Class.forName("com.pelnelix.ventures.tm_qing_news.web.AdvertiseH5Activity");//广告h5
            // Unlike Jump2QaH5, these extras use lower-case keys placed directly on the intent,
            // with the title repeated as description.
            intent.putExtra("title", title);
            intent.putExtra("url", url);
            intent.putExtra("description", title);
            intent.putExtra("thumbnail", imageUrl);
            intent.setClass(context, h5Class);
            context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * 稿件详情跳转
     *
     * @param manusItems
     */
    public static void navigate2Details(Context context, ManusItems manusItems) {
        // Failures here show a long toast through UITools rather than the short Toast used by the
        // reflective helpers.
        try {
            if (manusItems.type == 4) {//视频
                // State 1 opens the video player in the other module by content id. Any other
                // state plays the item's own url, with img as the thumbnail, in
                // VideoDetailsActivity.
                if (manusItems.state==1){
                    navigate2Video(context,manusItems.content_id);
                }else {
                    Intent newsItemIntent = new Intent(context, VideoDetailsActivity.class);
                    newsItemIntent.putExtra("thumb", manusItems.img);
                    newsItemIntent.putExtra("video_path", manusItems.url);
                    context.startActivity(newsItemIntent);
                }
            } else if (manusItems.type == 2) {//图集
                navigate2Pic(context,manusItems.content_id,1);
            } else if (manusItems.type == 10) {//短视频
                // The same state split applies to short videos: state 1 goes to the reflective
                // short-video list, and any other state uses VideoDetailsActivity.
                if (manusItems.state==1){
                    // content_id is passed both as the content id and as the matrix id.
                    Jump2ShortList(context, manusItems.content_id, 9, 1, manusItems.content_id, 1);
                }else {
                    Intent newsItemIntent = new Intent(context, VideoDetailsActivity.class);
                    newsItemIntent.putExtra("thumb", manusItems.img);
                    newsItemIntent.putExtra("video_path", manusItems.url);
                    context.startActivity(newsItemIntent);
                }
            } else if (manusItems.type == 12) {//小微
                Intent microIntent = new Intent(context, MicroDetailsActivity.class);
                microIntent.putExtra("mic_id", (long) manusItems.content_id);
                context.startActivity(microIntent);
            } else if (manusItems.type == 11) {
                navigateH5(context, manusItems.title, manusItems.url, manusItems.img, manusItems.content_id,false);
            } else {
                // Any other type uses the same extUrl-first rule as Jump2Details, with img as the
                // thumbnail and content_id as the info id.
                String url = "";
                boolean isExtUrl = true;
                if (!TextUtils.isEmpty(manusItems.extUrl)) {
                    url = manusItems.extUrl;
                    isExtUrl = true;
                } else {
                    url = manusItems.url;
                    isExtUrl = false;
                }
                navigateH5(context, manusItems.title, url, manusItems.img, manusItems.content_id, isExtUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
            UITools.toastShowLong(context, context.getResources().getString(R.string.matrix_like_turn_faild));
        }
    }

    /**
     * 跳去编辑
     *
     * @param manusItems
     */
    public static void navigateEdit(Context context, ManusItems manusItems) {
        try {
            Intent intent = new Intent();
            // content_id is set for every type; type 11 also gets it as qa_id.
            intent.putExtra("content_id", manusItems.content_id);
            // Types 1, 2 and 4 share EditMediaActivity and differ only in the class_type string.
            if (manusItems.type == 1) {//文章
                intent.putExtra("class_type", "manus_article_type");
                intent.setClass(context, EditMediaActivity.class);
            } else if (manusItems.type == 2) {//图集
                intent.putExtra("class_type", "manus_Atlas_type");
                intent.setClass(context, EditMediaActivity.class);
            } else if (manusItems.type == 4) {//视频
                intent.putExtra("class_type", "manus_video_type");
                intent.setClass(context, EditMediaActivity.class);
            } else if (manusItems.type == 10) {//短视频
                intent.setClass(context, PushShortActivity.class);
            } else if (manusItems.type == 11) {//问答
                intent.setClass(context, ReplyQuestionActivity.class);
                intent.putExtra("qa_id", manusItems.content_id);
            } else {
                // Any other type, including 12, 0 and unknown codes, opens MicrographicsActivity.
                intent.setClass(context, MicrographicsActivity.class);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            UITools.toastShowLong(context, context.getResources().getString(R.string.matrix_like_turn_faild));
        }
    }


    public static void navigateH5(Context context, String title, String loadUrl, String image, int relationId,boolean isExtUrl) {
        // No NEW_TASK flag is set here, so this launch relies on the context the caller passes in.
        Intent intent = new Intent(context, MatrixH5Activity.class);
        Bundle bundle = new Bundle();
        bundle.putString("TITLE", title);
        // Internal URLs get the user id as an extra path segment. For example, "/page" with user
        // id 42 becomes "/page/42". A URL that already contains "member_id=42" is left unchanged.
        if (!isExtUrl){
            String user_id = String.valueOf(ServerConfig.getUserId(context));
            if (!TextUtils.isEmpty(user_id)){
                if (!loadUrl.contains("member_id="+user_id)){
                    loadUrl = loadUrl + "/" + ServerConfig.getUserId(context);
                }
            }else {
                // When the id string is empty, "/undefined" is appended once; a URL that already
                // contains it is not extended again.
                if (!loadUrl.contains("/undefined")){
                    loadUrl = loadUrl + "/" + "undefined";
                }
            }
        }
        bundle.putString("LOAD_URL", loadUrl);
        bundle.putString("DESCRIPTION", title);
        bundle.putString("THUMBNAIL", image);
        // INFO_ID carries the related content id; politicalEvent passes 0 when there is none.
        bundle.putInt("INFO_ID", relationId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
    public static void navigateUserCenter(Context context, int matrixUsderId) {
        // matrix_id is put as an int extra, which is the same key and type that bannerJump and
        // popupListener use for PersonalMatrixActivity.
        Intent intent = new Intent(context, PersonalMatrixActivity.class);
        intent.putExtra("matrix_id", matrixUsderId);
        context.startActivity(intent);
    }

    /**
     * banner跳转
     *
     * @param resp
     */
    public static void bannerJump(Context context, BannerResp resp) {
        try {
            // relationType 1 opens a user page, 2 opens content by contentType, and any other
            // value opens a web page.
            if (resp.relationType == 1) {//用户
                Intent intent = new Intent(context, PersonalMatrixActivity.class);
                intent.putExtra("matrix_id", resp.relationId);
                context.startActivity(intent);
            } else if (resp.relationType == 2) {//内容
                // Only content types 4 and 2 have native screens; every other content type falls
                // back to the web page with the extUrl-first rule.
                if (resp.contentType == 4) {//视频
                    navigate2Video(context,resp.relationId);
                } else if (resp.contentType == 2) {//图集
                    navigate2Pic(context,resp.relationId,1);
                } else {
                    String url = "";
                    boolean isExtUrl = true;
                    if (!TextUtils.isEmpty(resp.extUrl)) {
                        url = resp.extUrl;
                        isExtUrl = true;
                    } else {
                        url = resp.url;
                        isExtUrl = false;
                    }
                    navigateH5(context, resp.title, url, resp.img, resp.relationId,isExtUrl);
                }
            } else {
                String url = "";
                boolean isExtUrl = true;
                if (!TextUtils.isEmpty(resp.extUrl)) {
                    url = resp.extUrl;
                    isExtUrl = true;
                } else {
                    url = resp.url;
                    isExtUrl = false;
                }
                navigateH5(context, resp.title, url, resp.img, resp.relationId,isExtUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
            UITools.toastShowLong(context, context.getResources().getString(R.string.matrix_like_turn_faild));
        }
    }

    public static void politicalEvent(Context context, PoliticalConfig.ConfigValue configValue) {
        // A null config, link_type "none" and any unrecognised link_type all start nothing.
        if (configValue == null) {
            return;
        }
        String link_type = configValue.link_type;
        if (TextUtils.equals(link_type, "none")) {
            return;
        } else if (TextUtils.equals(link_type, "h5")) {
            try {
                Class h5Class = Class.forName("com.pelnelix.ventures.tm_qing_news.web.H5Activity");//资讯h5
                // The news H5 page receives its address inside a JSON string under paramStr, for
                // example {"h5url":"/x"}, rather than as LOAD_URL.
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("h5url", configValue.h5_url);
                Intent h5intent = new Intent(context, h5Class);
                h5intent.putExtra("paramStr", jsonObject.toString());
                context.startActivity(h5intent);
            } catch (Exception e) {
                e.printStackTrace();
                // If that class is missing or the launch fails, the module's own web page opens
                // instead. isExtUrl is true so that h5_url is not given a user id.
                navigateH5(context, "", configValue.h5_url, "", 0,true);
            }
        } else if (TextUtils.equals(link_type, "ask")) {//发提问
            // A non-null result from UITools.toLogin counts as logged in; otherwise nothing is
            // started here.
            boolean toLogin = UITools.toLogin(context) != null;
            if (toLogin) {
                Intent intent = new Intent(context, PostMediaActivity.class);
                intent.putExtra("class_type", "qa_politic");
                if (configValue.matrixInfos!=null && !configValue.matrixInfos.isEmpty()){
                    // The cast requires matrixInfos to be an ArrayList at runtime, and the list is
                    // attached only when it is non-empty.
                    intent.putParcelableArrayListExtra("matrix_arr", (ArrayList<? extends Parcelable>) configValue.matrixInfos);
                }
                context.startActivity(intent);
            }
        } else if (TextUtils.equals(link_type, "list")) {//机构列表
            Intent intent = new Intent(context, MediaChannelManagerActivity.class);
            intent.putExtra("type", "politics");
            context.startActivity(intent);
        } else if (TextUtils.equals(link_type, "rank")) {//回答排行
            Intent intent = new Intent(context, PoliticalistActivity.class);
            context.startActivity(intent);
        } else if (TextUtils.equals(link_type, "native") && configValue.Android_url!=null) {//app原生模块
            // A value containing "Activity" is treated as a class name and launched directly with
            // Android_params as json_parameter, and a load or launch failure is only printed. Any
            // other value goes to CommonActivity as a raw string.
            if (configValue.Android_url.contains("Activity")){
                try {
                    Intent newIntent = new Intent();
                    if (!(context instanceof Activity)) {
                        newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    Class newsDetailsClass = Class.forName(configValue.Android_url);//配置的原生页面
                    newIntent.putExtra("json_parameter",configValue.Android_params);
                    newIntent.setClass(context, newsDetailsClass);
                    context.startActivity(newIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else {
                Intent intent = new Intent(context, CommonActivity.class);
                intent.putExtra("Android_url", configValue.Android_url);
                intent.putExtra("json_parameter", configValue.Android_params);
                context.startActivity(intent);
            }
        }
    }

    /**
     * 弹窗监听
     */
    public static void popupListener(Fragment fragment, Context context, PopupWindow mPopWindow, MenuResp menuResp, int position) {
        // Nothing happens for a user who is not logged in.
        boolean toLogin = UITools.toLogin(context) != null;
        if (!toLogin) {
            return;
        }
        int type = 0;
        String title = "";
        // For an empty list or an out-of-range position, type stays 0 and title stays "". A
        // verified, active account then gets no branch, while an unverified one goes to
        // attestation as usercenter.
        if (menuResp.menuDataList != null && menuResp.menuDataList.size() > 0 && menuResp.menuDataList.size() > position) {
            type = menuResp.menuDataList.get(position).type;
            title = menuResp.menuDataList.get(position).title;
        }
        // Answering a question is handled before the identity and frozen checks, so it works for
        // any logged-in account. It is the only branch that dismisses the popup.
        if (type == 11) {//回答问题
            Intent intent = new Intent(context, PostMediaActivity.class);
            // The political mode is chosen by comparing the tapped entry's title with a string
            // resource, so it depends on that exact display text.
            if (TextUtils.equals(context.getResources().getString(R.string.matrix_like_political_txt), title)) {
                intent.putExtra("class_type", "qa_politic");
            } else {
                intent.putExtra("class_type", "QA_type");
            }
            context.startActivity(intent);
            mPopWindow.dismiss();
            return;
        }
        // Any identity other than 1 goes to MediaAttestActivity, with come_in_type recording which
        // entry was tapped; unknown types are sent as usercenter.
        if (menuResp.identity != 1) {
            Intent intent = new Intent(context, MediaAttestActivity.class);
            if (type == 1) {
                intent.putExtra("come_in_type", "article");
            } else if (type == 2) {
                intent.putExtra("come_in_type", "atlas");
            } else if (type == 4) {
                intent.putExtra("come_in_type", "video");
            } else if (type == 99) {
                intent.putExtra("come_in_type", "manus");
            } else {
                intent.putExtra("come_in_type", "usercenter");
            }
            context.startActivity(intent);
            return;
        }
        // effect 0 shows the frozen-account toast and stops before any publish screen opens.
        if (menuResp.effect == 0) {
            UITools.toastShowLong(context, context.getResources().getString(R.string.matrix_like_account_frozen));
            return;
        }
        if (type == 1) {//文章
            Intent intent = new Intent(context, PostMediaActivity.class);
            intent.putExtra("class_type", "article_type");
            context.startActivity(intent);
        } else if (type == 2) {//图集
            Intent intent = new Intent(context, PostMediaActivity.class);
            intent.putExtra("class_type", "Atlas_type");
            context.startActivity(intent);
        } else if (type == 4) {//视频
            List<String> permissionList = new ArrayList<>();
            // From API 33, READ_MEDIA_VIDEO replaces the storage permissions, which are requested
            // only on older versions.
            if (Build.VERSION.SDK_INT >= 33) {
                permissionList.add(Manifest.permission.READ_MEDIA_VIDEO);
            } else {
                permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            PermissionX.with(fragment)
                    .permissions(permissionList)
                    .setReasonStrategy(ReasonStrategy.BeforeRequest)
                    .setReasonDialog(new CustomPXDialog(context, context.getResources().getString(R.string.matrix_like_permiss1), context.getResources().getString(R.string.matrix_like_permiss2)))
                    .setAskInterval(2 * 86400_000L)
                    .request((allGranted, grantedList, deniedList) -> {
                        if (allGranted) {
                            Map<String, String> map = new HashMap<>();
                            map.put("class_type", "video_type");
                            // The picker is started from the fragment for one video only, with
                            // request code 100. The class name and the class_type video_type are
                            // handed on through setTurnToClass and setKeyValues.
                            Matisse.from(fragment)
                                    .choose(MimeType.ofVideo())
                                    .theme(R.style.Matisse_Dracula_ixnevex)
                                    .showSingleMediaType(true)
                                    .countable(false)
                                    .maxSelectable(1)
                                    .imageEngine(new GlideEngine())
                                    .setTurnToClass("com.ixnevex.matrixnum.ui.activity.PostMediaActivity")
                                    .setKeyValues(map)
                                    .forResult(100);
                        } else {
                            UITools.toastShowLong(context, context.getResources().getString(R.string.matrix_like_permiss_tips));
                        }
                    });
        } else if (type == 6) {//直播 视频号类型
            // Live posting also needs the menu's matrix_id.
            Intent intent = new Intent(context, PostMediaActivity.class);
            intent.putExtra("class_type", "live_type");
            intent.putExtra("matrix_id", menuResp.matrix_id);
            context.startActivity(intent);
        } else if (type == 99) {//稿件
            context.startActivity(new Intent(context, ManuscriptActivity.class));
        } else if (type == -1) {//进入我的矩阵
            Intent intent = new Intent(context, PersonalMatrixActivity.class);
            intent.putExtra("matrix_id", menuResp.matrix_id);
            context.startActivity(intent);
        }
    }
}
