/*
 * Static helpers for a video, audio and live module. The register methods attach binders to a
 * MultiTypeAdapter, and their linkers turn each item's style or content into an index into the
 * binder list. The tracking helpers send user actions to the Tracker and print and drop any
 * exception. The share methods build a web-page share and report counts only on success.
 * initModule runs one-time setup guarded by sIsInit, and it must run before the tracking helpers,
 * because Tracker.init and setUser happen there. initConfig fetches and stores remote app config,
 * and editPoint sends a request signed by getHeader and parseStrToMd5L32.
 */
package com.pelbelio.news.mobile.live_xm.video.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.pelbelio.news.mobile.base.util.ToastUtil;
import com.pelbelio.news.mobile.live_xm.GraphicCallBack;
import com.pelbelio.news.mobile.live_xm.adapter.LiveImg0Adapter;
import com.pelbelio.news.mobile.live_xm.adapter.LiveImg1Adapter;
import com.pelbelio.news.mobile.live_xm.adapter.LiveImgVideoAdapter;
import com.pelbelio.news.mobile.live_xm.audio.viewbinder.AudioAlbumBinder;
import com.pelbelio.news.mobile.live_xm.audio.viewbinder.AudioHoriBinder;
import com.pelbelio.news.mobile.live_xm.audio.viewbinder.AudioListBinder;
import com.pelbelio.news.mobile.live_xm.common.AppConfiger;
import com.pelbelio.news.mobile.live_xm.common.CountUtils;
import com.pelbelio.news.mobile.live_xm.common.GSEventManager;
import com.pelbelio.news.mobile.live_xm.network.Api;
import com.pelbelio.news.mobile.live_xm.new_live.viewbinder.Live2BigBinder;
import com.pelbelio.news.mobile.live_xm.new_live.viewbinder.LiveOutTitleBinder;
import com.pelbelio.news.mobile.live_xm.pojo.AlbumHeadResp;
import com.pelbelio.news.mobile.live_xm.pojo.GraphicInfo;
import com.pelbelio.news.mobile.live_xm.pojo.Live2Details;
import com.pelbelio.news.mobile.live_xm.pojo.VideoItem;
import com.pelbelio.news.mobile.live_xm.pojo.VideoPlateResult;
import com.pelbelio.news.mobile.live_xm.util.CommonUtils;
import com.pelbelio.news.mobile.live_xm.util.IncVideoUtils;
import com.pelbelio.news.mobile.live_xm.util.ShareUtil;
import com.pelbelio.news.mobile.live_xm.util.StatisticsManager;
import com.pelbelio.news.mobile.live_xm.video.pojo.VideoTitle;
import com.pelbelio.news.mobile.live_xm.video.viewbinder.AudioCardViewBinder;
import com.pelbelio.news.mobile.live_xm.video.viewbinder.VideoAdBigBinder;
import com.pelbelio.news.mobile.live_xm.video.viewbinder.VideoBannerBinder;
import com.pelbelio.news.mobile.live_xm.video.viewbinder.VideoCardViewBinder;
import com.pelbelio.news.mobile.live_xm.video.viewbinder.VideoFlipperBinder;
import com.pelbelio.news.mobile.live_xm.video.viewbinder.VideoFullSreenBinder;
import com.pelbelio.news.mobile.live_xm.video.viewbinder.VideoHorizonBinder;
import com.pelbelio.news.mobile.live_xm.video.viewbinder.VideoRoundCardViewBinder;
import com.pelbelio.news.mobile.live_xm.video.viewbinder.VideoSmallBinder;
import com.pelbelio.news.mobile.live_xm.video.viewbinder.VideoTitleBinder;
import com.pelbelio.news.mobile.live_xm.video.viewbinder.VideoTitleOutViewBinder;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.ixnevex.android.easysocial.pojo.WebPageObject;
import com.ixnevex.fc.android.sdk.core.config.Config;
import com.ixnevex.fc.android.sdk.core.share.ShareX;
import com.ixnevex.fc.android.sdk.core.user.User;
import com.ixnevex.fc.android.sdk.core.user.UserManager;
import com.ixnevex.fc.musicplayer.MusicPlayer;
import com.ixnevex.tmkit.dev.track2.Tracker;
import com.ixnevex.tmkit.dev.track2.model.UserInfo;
import com.pelnelix.ventures.devkit.ServerConfig;
import com.pelnelix.ventures.devkit.TmDevkit;
import com.pelnelix.ventures.devkit.network.TmOkClient;
import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.pelnelix.ventures.devkit.utils.LogUtils;
import com.xw.dlnaplayer.VApplication;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import me.drakeet.multitype.MultiTypeAdapter;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;

public class VideoUtils {
    //埋点
    private static final String TRACK_ID_NAME = "android_track_id";
    /**
     * Config key read in initModule to set sHideToolbar.
     */
    private static final String VIDEO_HIDE_TITLE = "video_hide_title";
    /**
     * Set only after every init step has returned, so if an earlier step throws, the next
     * initModule call retries the whole sequence.
     */
    private static boolean sIsInit;
    /**
     * Stays false until initModule reads it from Config. If reading the track id throws first,
     * this keeps its previous value.
     */
    public static boolean sHideToolbar;

    /**
     * Placed between the timestamp and the user id in the string that getHeader hashes.
     */
    private static final String AUTHORIZATION_KEY = "YOUR_AUTHORIZATION_KEY";


    public static void registerTitle(MultiTypeAdapter adapter){
        adapter.register(VideoTitle.class,new VideoTitleBinder());
    }

    public static void registerVideoItem(MultiTypeAdapter adapter){
        adapter.register(VideoItem.class,new VideoCardViewBinder());
    }

    


    /**
     * Returns the current user only when it has a non-empty id. Otherwise it starts an activity by
     * an implicit action built from the package name, so "com.example.app" gives
     * "com.example.app.usercenter.login". If startActivity throws, for example because no activity
     * handles that action, it shows a toast instead. Both failure paths return null, so callers
     * must stop on null rather than wait for the login result.
     */
    public static User toLogin(Context context){
        User user = UserManager.getInstance().getUser();
        if (user == null || TextUtils.isEmpty(user.getId())){
            try {
                context.startActivity(new Intent(context.getPackageName()+".usercenter.login"));
            }catch (Exception e){
                Toast.makeText(context,"请先登录",Toast.LENGTH_SHORT).show();
            }
            return null;
        }else {
            return user;
        }
    }

    /**
     * The linker's result is a position in the to(...) list: 0 is VideoBannerBinder, 1 is
     * VideoHorizonBinder and 2 is AudioHoriBinder. Any unmatched or null style falls back to the
     * banner, but templateConf itself must be non-null.
     */
    public static void registerPlate(MultiTypeAdapter adapter){
        adapter
                .register(VideoPlateResult.VideoPlate.class)
                .to(new VideoBannerBinder(),new VideoHorizonBinder(),new AudioHoriBinder())
                .withLinker((position, t) -> {
                    int type;
                    String style = t.templateConf.style;
                    // "video_bigimg" maps to index 2, so it is drawn by the audio horizontal
                    // binder, not by a video binder.
                    if ("banner".equals(style)){
                        type = 0;
                    }else if ("horizontal".equals(style)){
                        type = 1;
                    }else if ("video_bigimg".equals(style)){
                        type = 2;
                    }else {
                        type = 0;
                    }
                    return type;
                });
    }

    /**
     * Ten binders, where the linker's number is the position in this list. The string matches are
     * exact and case-sensitive, so "slide" does not match "SLIDE" and falls to the default card.
     */
    public static void registerItem(MultiTypeAdapter adapter, AudioCardViewBinder.AudioCardListener listener){
        adapter
                .register(VideoItem.class)
                .to(
                        new VideoCardViewBinder(),
                        new VideoSmallBinder(),
                        new AudioCardViewBinder(listener),
                        new VideoFlipperBinder(),
                        new VideoAdBigBinder(),
                        new AudioAlbumBinder(),
                        new AudioListBinder(),
                        new VideoRoundCardViewBinder(),
                        new VideoFullSreenBinder(),
                        new VideoTitleOutViewBinder()
                        )
                .withLinker((position, t) -> {
                    int type;
                    // Both "list" and "card" use the card binder, except when getType() is 2,
                    // which selects AudioCardViewBinder at index 2, so audio entries in those
                    // styles get the listener passed in.
                    if ("list".equals(t.style) || ("card".equals(t.style))){
                        if (t.getType() == 2){
                            type = 2;
                        }else {
                            type = 0;
                        }
                    }else if ("small".equals(t.style)){
                        type = 1;
                    }else if ("SLIDE".equals(t.style)){
                        type = 3;
                    }
                    else if ("BIGIMG".equals(t.style)){
                        type = 4;
                    }else if ("video_zj".equals(t.style)){
                        // "video_zj" selects AudioAlbumBinder and "video_list" selects
                        // AudioListBinder, positions 5 and 6 in the list above.
                        type = 5;
                    }else if ("video_list".equals(t.style)){
                        type = 6;
                    }else if ("cool_big".equals(t.style)) {
                        type = 7;
                    }else if ("big_full".equals(t.style)) {
                        type = 8;
                    }
                    else if ("title_out".equals(t.style)) {
                        type = 9;
                    }
                    else {
                        // Any other or null style, including "banner", falls back to
                        // VideoCardViewBinder.
                        type = 0;
                    }
                    return type;
                });
    }


    /**
     * All three binders share the same callback and mz value.
     */
    public static void registerGraphic(MultiTypeAdapter adapter, String mz, GraphicCallBack graphicCallBack){
        adapter
                .register(GraphicInfo.class)
                .to(
                        new LiveImg0Adapter(graphicCallBack,mz),
                        new LiveImg1Adapter(graphicCallBack,mz),
                        new LiveImgVideoAdapter(graphicCallBack,mz))
                .withLinker((position, t) -> {
                    // Scans the content in order and stops at the first deciding entry. A type 2
                    // entry gives 1 (LiveImg1Adapter) and a type 3 or 4 entry gives 2
                    // (LiveImgVideoAdapter). For content types [1, 3, 2] the result is 2, because
                    // the 3 comes first. An empty list gives 0, but getContent() must not be null.
                    int type = 0;
                    for (int i=0;i<t.getContent().size();i++){
                        GraphicInfo.ContentBean contentBean = t.getContent().get(i);
                        if (contentBean.getType() == 2){
                            type = 1;
                            break;
                        }else if (contentBean.getType() == 3 || contentBean.getType() == 4){
                            type = 2;
                            break;
                        }
                    }
                    return type;
                });
    }


    public static void registerLive(MultiTypeAdapter adapter){
        adapter
                .register(Live2Details.class)
                .to(
                        new Live2BigBinder(),
                        new LiveOutTitleBinder())
                .withLinker((position, t) -> {
                    // Only "out_title" selects LiveOutTitleBinder, and any other or null style
                    // uses Live2BigBinder.
                    int type = 0;
                    if ("out_title".equals(t.style)){
                        type = 1;
                    }
                    return type;
                });
    }



    /**
     * Sends a like or an unlike for the id as a decimal string. Any Tracker exception, including
     * one from an uninitialized tracker, is printed and swallowed so the UI action goes on.
     */
    public static void hookPraise(boolean isPraise,int id,String type){
        try {
            if (isPraise){
                Tracker.getInstance().like(type,String.valueOf(id),null);
            }else {
                Tracker.getInstance().disLike(type,String.valueOf(id),null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Same pattern as hookPraise, for collect and uncollect.
     */
    public static void hookStar(boolean isStar,int id,String type){
        try {
            if (isStar){
                Tracker.getInstance().collect(type,String.valueOf(id),null);
            }else {
                Tracker.getInstance().disCollect(type,String.valueOf(id),null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks run in order: a null item is ignored, an item with is_login 1 needs a logged-in user,
     * and is_reprint must be exactly 1 or a toast ends the share. When toLogin opens the login
     * screen it returns null, so the user has to start the share again after logging in.
     */
    public static void hookShare( Context context,  VideoItem contentBean,String type){
        if (contentBean == null){
            return;
        }else if (contentBean.getIs_login() == 1){
            User user = toLogin(context);
            if (user == null){
                return;
            }
        }
        if (contentBean.getIs_reprint() != 1){
            ToastUtil.showToast("此视频不可分享");
            return;
        }
        String shareLog;
        AppConfig.Config config = AppConfiger.getInstance().getConfig(context);
        // The configured share logo wins when present, and the video thumbnail is used only when
        // config is missing or its logo is empty.
        if (config == null || TextUtils.isEmpty(config.shareLogo)){
            shareLog = contentBean.getThumbnail();
        }else {
            shareLog = config.shareLogo;
        }
        WebPageObject webPageObject = WebPageObject.obtain(contentBean.getVideo_title(),contentBean.getShare_url(),shareLog,contentBean.getVideo_intro());

        // Cancel and error do nothing, so the forward count, tracker, event and statistics reports
        // happen only on success.
        ShareX.with(context).onCancel((scene) -> {

        }).onError((scene, e) -> {

        }).onSucceed((scene) -> {

            // 上报分享次数
            LogUtils.d( "info", "===分享成功==");
            IncVideoUtils.incVideoScan(context,contentBean.getVideo_id(), "forward_num");
            share(contentBean.getVideo_id(),scene.name(),type);
            GSEventManager.getInstance(context).trackShare(scene ,contentBean.getVideo_id() , contentBean.getVideo_title() , contentBean.getShare_url() );
            // 统计信息
            StatisticsManager.shareInfo(CommonUtils.getUserMobile(), contentBean.getVideo_id() + "", contentBean.getVideo_title(), ShareUtil.getStatisticsShareType(scene), 0);
        }).shareWebPage(webPageObject);
    }


    /**
     * Unlike hookShare, it has no login or reprint check, so any non-null album is shareable. The
     * logo falls back to the album's share image.
     */
    public static void shareAudiio(Context context, AlbumHeadResp.AlbumHeadData data){
        if (data == null)return;
        String shareLogo;
        String description;
        AppConfig.Config config = AppConfiger.getInstance().getConfig(context);
        if (config == null || TextUtils.isEmpty(config.shareLogo)){
            shareLogo = data.getShare_img();
        }else {
            shareLogo = config.shareLogo;
        }
        description = data.getDescription();
        WebPageObject webPageObject = WebPageObject.obtain(data.getTheme_name(),data.getShare_url(),shareLogo,description);

        ShareX.with(context).onCancel((scene) -> {

        }).onError((scene, e) -> {

        }).onSucceed((scene) -> {

            // 上报分享次数
            LogUtils.d( "info", "===分享成功==");
            // The theme id is sent through the same helper used for video ids, so it increments
            // "forward_num" for that id.
            IncVideoUtils.incVideoScan(context,data.getTheme_id(), "forward_num");
            share(data.getTheme_id(),scene.name(),"音频");
            GSEventManager.getInstance(context).trackShare(scene ,data.getTheme_id() , data.getTheme_name() , data.getShare_url() );
            // 统计信息
            StatisticsManager.shareInfo(CommonUtils.getUserMobile(), data.getTheme_id() + "", data.getTheme_name(), 3, 0);
        }).shareWebPage(webPageObject);
    }


    /**
     * The scene name from ShareX, such as the enum's name() string, becomes the tracker's share
     * channel.
     */
    public static void share(int id,String shareType,String type){
        try {
            Tracker.getInstance().share(type,String.valueOf(id),shareType,null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records that an item was shown in a list, and the detail variants below pass column_id as
     * the third tracker argument.
     */
    public static void trackShow(int id,String type) {
        try {
            Tracker.getInstance().showItem(type,String.valueOf(id),null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void trackShowDetails(int id,String type,String column_id) {
        try {
            Tracker.getInstance().showDetail(type,String.valueOf(id),column_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Paired with trackShowDetails, it records leaving the detail view for the same id, type and
     * column.
     */
    public static void disDetails(int id,String type,String column_id) {
        try {
            Tracker.getInstance().disDetail(type,String.valueOf(id),column_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void addComment(int id,String type) {
        try {
            Tracker.getInstance().addComment(type,String.valueOf(id),null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void complaint(int id,String type) {
        try {
            Tracker.getInstance().complaint(type,String.valueOf(id),null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * playVideo and stopVideo pass sourceId where the other helpers pass a column id or null.
     */
    public static void playVideo(int id,String type,String sourceId) {
        try {
            Tracker.getInstance().playVideo(type,String.valueOf(id),sourceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void stopVideo(int id,String type,String sourceId) {
        try {
            Tracker.getInstance().stopVideo(type,String.valueOf(id),sourceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when no user is logged in, so the tracker keeps whatever user it had before.
     */
    public static void setUser(Context context){
        User user = UserManager.getInstance().getUser();
        if (user != null){
            UserInfo userInfo = new UserInfo();
            userInfo.userCode =String.valueOf(user.getId());
            userInfo.userName = user.getName();
            userInfo.realName = user.getRealName();
            userInfo.status =String.valueOf(user.getStatus());
            userInfo.email = user.getEmail();
            userInfo.mobile = user.getMobile();
            userInfo.headPic = user.getPortrait();
            userInfo.deleted = String.valueOf(user.getDeleted());
            // Maps the sex string "1" to 1, and every other value, including null or empty, to 2.
            userInfo.sex = TextUtils.equals(user.getSex(),"1") ? 1:2;
            try {
                Tracker.getInstance().setUser(userInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
    /**
     * The order matters. Tracker.init needs the track id read from Config just before it, and
     * setUser calls Tracker.getInstance, so it must come after Tracker.init. The player manager is
     * set to Exo2 before anything else.
     */
    public static void initModule(Context context){
        if (!sIsInit){
            PlayerFactory.setPlayManager(Exo2PlayerManager.class);
            // The application context is passed here, so the stored reference does not hold the
            // caller's activity.
            VApplication.init(context.getApplicationContext());
            TmDevkit.init( context);
            CountUtils.upload(context);
            String trackId = null;
            // All three reads share one try. If the track id read throws, the toolbar flag and
            // host name are skipped too, and Tracker.init receives null.
            try {
                trackId = Config.getInstance().getString(TRACK_ID_NAME);
                sHideToolbar =Config.getInstance().getBoolean(VIDEO_HIDE_TITLE);
                HostDrawable.setHostName(Config.getInstance().getString("check_host_name"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            Tracker.init(context, trackId);
            setUser(context);
            sIsInit = true;

        }
    }

    public static void videoInFull(int id,String type,String column_id){
        try {
            Tracker.getInstance().videoInFull(type,String.valueOf(id),column_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void videoOutFull(int id,String type,String column_id){
        try {
            Tracker.getInstance().videoOutFull(type,String.valueOf(id),column_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The isInitialize check comes first and short-circuits, so getInstance is reached only when
     * the player was already set up. Only a playing player is paused.
     */
    public static void closeAudio(){
        if(MusicPlayer.isInitialize() && MusicPlayer.getInstance().isPlaying()){
            MusicPlayer.getInstance().pause();
        }
    }

    /**
     * Parses a "w:h" ratio into w divided by h as a float, so "16:9" gives 16 * 1.0f / 9 ≈ 1.778
     * and "4:3:2" uses only 4 and 3. A null or empty input, or one with no colon, gives 1. A
     * non-integer part throws NumberFormatException. Because the division is done in float, "16:0"
     * gives Infinity rather than throwing.
     */
    public static float getWidthHeight(String w_h){
        if (TextUtils.isEmpty(w_h)){
            return 1f;
        }else {
            String[] wh = w_h.split(":");
            if (wh.length < 2){
                return 1f;
            }else {
                return (Integer.parseInt(wh[0]) * 1.0f / Integer.parseInt(wh[1]));
            }
        }
    }


    /**
     * The base URL is read on the calling thread before the request starts, and it is put into the
     * header map saved with the config. The fetch runs on the io scheduler and the callbacks run
     * on the main thread. The caller should keep the returned Disposable and dispose it to drop
     * the callbacks when the screen goes away.
     */
    public static Disposable initConfig(Context context,ConfigCallBack callBack) {
        Map<String,Object> header = new HashMap<>();
        String domain = Config.getInstance().getBaseUrl();
        header.put("domain",domain);
        return ServerConfig
                .getAppConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(appConfig -> {
                    // Only a response with a non-null inner config counts as success. A null
                    // response or a null config gets the same onFailder call as a network error.
                    if (appConfig != null && appConfig.config != null){
                        appConfig.config.header = header;
                        AppConfiger.getInstance().saveConfig(context,appConfig.config);
                        // Replaces the shared TmOkClient.SAAS_V2 only when the server sends a
                        // non-empty domain, so an empty value keeps the current one.
                        if (!TextUtils.isEmpty(appConfig.config.saasDomain)){
                            TmOkClient.SAAS_V2 = appConfig.config.saasDomain;
                        }
                        if (callBack != null)callBack.onSuccess(appConfig.config);
                    }else {
                        if (callBack != null)callBack.onFailder();
                    }
                }, e -> {
                    e.printStackTrace();
                    if (callBack != null)callBack.onFailder();
                });

    }

    /**
     * Fire-and-forget: the "fcvideo" and 1 arguments are fixed, the message on success is only
     * logged, and errors are printed. Nothing reports back to the caller.
     */
    public static void editPoint(Context context,String releaseSourceId,int releaseSourceType){
        Api.getInstance().service
                .editPoint(getHeader(context), "fcvideo", releaseSourceId, 1, releaseSourceType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> LogUtils.e("info","====调用积分=="+result.msg),
                        Throwable::printStackTrace
                );
    }

    /**
     * Builds two headers from one timestamp. "Time" carries the millis and "Authorization" carries
     * the lowercase MD5 hex of millis + key + user id. Both use the same start value, so the
     * receiver can rebuild the hash from "Time". Reading the clock twice would break the match.
     */
    private static HashMap<String, String> getHeader(Context context) {
        long start = System.currentTimeMillis();
        final String auth = start + AUTHORIZATION_KEY + com.pelbelio.news.mobile.live_xm.util.ServerConfig.getUserId(context);
        String key = VideoUtils.parseStrToMd5L32(auth);
        final HashMap<String, String> header = new HashMap<>();
        header.put("Authorization", key);
        header.put("Time", String.valueOf(start));
        return header;
    }





    /**
     * Returns the 32-character lowercase hex MD5 of the string's bytes in the platform default
     * charset. It returns null only if MD5 is unavailable, and a null input throws
     * NullPointerException.
     */
    public static String parseStrToMd5L32(String str) {
        String reStr = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] bytes = md5.digest(str.getBytes());
            StringBuffer stringBuffer = new StringBuffer();
            for (byte b : bytes) {
                // Masking makes a signed byte unsigned, so byte -1 becomes 255 and then "ff".
                int bt = b & 0xff;
                // toHexString drops leading zeros, so values below 16 get a '0' first, which turns
                // byte 10 into "0a" and keeps every byte at two characters.
                if (bt < 16) {
                    stringBuffer.append(0);
                }
                stringBuffer.append(Integer.toHexString(bt));
            }
            reStr = stringBuffer.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return reStr;
    }



}
