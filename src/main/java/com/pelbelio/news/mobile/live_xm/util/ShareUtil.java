/*
 * Shares live streams, H5 live pages, TV or audio items and screenshots through ShareX, and
 * records statistics after a share succeeds. Each web share builds a WebPageObject from a title,
 * URL, picture and summary, and a configured shareLogo replaces the picture. The success callbacks
 * call Utils.addForward, GSEventManager.trackShare and StatisticsManager.shareInfo, with the share
 * type taken from getStatisticsShareType. initSaasApi fetches the app config, reads the SaaS
 * domain and access key, and initializes SaasApi if it is not already set up.
 */
package com.pelbelio.news.mobile.live_xm.util;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.pelbelio.news.mobile.base.entity.Live;
import com.pelbelio.news.mobile.base.util.ToastUtil;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.common.AppConfiger;
import com.pelbelio.news.mobile.live_xm.common.GSEventManager;
import com.pelbelio.news.mobile.live_xm.network.Api;
import com.pelbelio.news.mobile.live_xm.pojo.LiveDetailsRes;
import com.pelbelio.news.mobile.live_xm.pojo.LiveH5Info;
import com.pelbelio.news.mobile.live_xm.video.utils.VideoUtils;
import com.ixnevex.android.easysocial.base.Scene;
import com.ixnevex.android.easysocial.pojo.Image;
import com.ixnevex.android.easysocial.pojo.WebPageObject;
import com.ixnevex.fc.android.elive.network.SaasApi;
import com.ixnevex.fc.android.elive.utils.Utils;
import com.ixnevex.fc.android.sdk.core.config.Config;
import com.ixnevex.fc.android.sdk.core.share.ShareX;
import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.pelnelix.ventures.devkit.utils.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

public class ShareUtil {


    /**
     * 分享直播
     */
    public static void shareLive(final Context context, LiveDetailsRes res)
    {


        // The picture is chosen in order: station logo, then a configured shareLogo, then the
        // first attachment's URL. A non-empty attachment URL therefore wins over the configured
        // logo.
        String pic = res.getStation().getLogo();
        String summary = res.getSummary();
        AppConfig.Config config = AppConfiger.getInstance().getConfig(context);
        if(null!=config&&!TextUtils.isEmpty(config.shareLogo)){
            pic = config.shareLogo;
        }
        if (null!=res.getAttchments()&&res.getAttchments().size()>0){
            Live.AttchmentsBean attachment = res.getAttchments().get(0);
            if (!TextUtils.isEmpty(attachment.getUrl())) {
                pic = attachment.getUrl();
            }
        }

        WebPageObject webPage = WebPageObject.obtain(res.getTitle(), res.shareUrl, pic, summary);
        // The cancel and error callbacks are empty, so only a successful share is recorded.
        ShareX.with(context)
                .onCancel((scene) -> {

                })
                .onError((scene, info) -> {

                })
                .onSucceed((scene) -> {
                    LogUtils.d("info", "====分享成功===");

                    try {
                        // Also catches NoClassDefFoundError and NoSuchMethodError, so a missing or
                        // mismatched elive library cannot crash the success callback.
                        Utils.addForward(context, res.getId());
                    } catch (Exception | NoClassDefFoundError | NoSuchMethodError throwable) {
                        throwable.printStackTrace();
                    }
                    GSEventManager.getInstance(context).trackShare(scene,res.getId(),res.getTitle(),res.shareUrl);
                    // operateCode is 2. The type is 0, 1, 2 or 3 depending on the scene.
                    StatisticsManager.shareInfo(CommonUtils.getUserMobile(),String.valueOf(res.getId()),res.getTitle(),getStatisticsShareType(scene),2);
                }).shareWebPage(webPage);
    }
    /**
     * 分享图片
     *
     */
    public static void sharePic(Context context,String mPath) {
        Image image=Image.obtain(mPath);
        // No callbacks are attached, so sharing a plain image records no statistics.
        ShareX.with(context).shareImage(image);
    }


    /**
     * 分享图片
     *
     */
    public static void shareLivePic(Activity activity,byte[] pic,LiveDetailsRes res,int liveId) {

        String liveTitle=res.getTitle()+" ";
        String sharedDesribe=res.getSummary();
        long time = Calendar.getInstance().getTimeInMillis();
        String wmPath = null;
        //获取保存图片路径
        wmPath= Environment.getExternalStorageDirectory().getAbsolutePath()+"/Pictures/Screenshots";
        try {
            File filePath = new File(wmPath);
            if(!filePath.exists()) {
                // mkdir creates only the last directory. Any failure to write is caught by the
                // outer catch, and nothing is shared.
                new File(wmPath).mkdir();
            }
            // The name is built from the current milliseconds, giving VideoShot_<millis>.jpg.
            String pictureName="VideoShot_"+time+".jpg";
            final File file=new File(wmPath+"/"+pictureName);
            FileOutputStream out=new FileOutputStream(file);
            try {
                out.write(pic, 0, pic.length);
                out.flush();
            } finally {
                // The finally block closes the stream even when the write throws.
                out.close();
            }
            // Sharing, the toast, the points request and the statistics only run when the file
            // exists.
            if (file.exists()){
                sharePic(activity,file.getAbsolutePath());
                // runOnUiThread makes the toast run on the main thread whatever thread called this
                // method.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(activity.getResources().getString(R.string.biz_lieve_xm_video_screen_share));
                    }
                });

                // addPoint runs on the io scheduler and is observed on the main thread. A failure
                // is only printed and does not affect the share.
                Api.getInstance().service.addPoint(ServerConfig.getUserId(activity),liveId,"videoa01",3).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result -> {
                            LogUtils.i("Tag", "分享截图");

                        }, e -> {
                            e.printStackTrace();
                        });

                // Type 3 is always recorded here, which StatisticsManager's docs list as saving
                // locally.
                StatisticsManager.shareInfo(CommonUtils.getUserMobile(),String.valueOf(res.getId()),res.getTitle(),3,2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void shareH5Live(final Context context, LiveH5Info liveH5Info,String  shareUrl)
    {

        String summary = liveH5Info.intro;
        String title = liveH5Info.title;
        String pic = liveH5Info.pic;

        // Unlike shareLive, this method has no attachment step, so only shareLogo can replace
        // liveH5Info.pic.
        AppConfig.Config config = AppConfiger.getInstance().getConfig(context);
        if(null!=config&&!TextUtils.isEmpty(config.shareLogo)){
            pic = config.shareLogo;
        }
        WebPageObject webPage = WebPageObject.obtain(title, shareUrl, pic, summary);
        ShareX.with(context)
                .onCancel((scene) -> {

                })
                .onError((scene, info) -> {

                })
                .onSucceed((scene) -> {
                    LogUtils.d("info", "===分享成功==");
                    try {
                        Utils.addForward(context, liveH5Info.newsId);
                    } catch (Exception | NoClassDefFoundError | NoSuchMethodError throwable) {
                        throwable.printStackTrace();
                    }
                    // Besides the common tracking, this method reports to VideoUtils.share with
                    // the scene name and a fixed label.
                    VideoUtils.share(liveH5Info.newsId, scene.name(), "直播");
                    // Tracking uses liveH5Info.url, not the shareUrl that was shared.
                    GSEventManager.getInstance(context).trackShare(scene,liveH5Info.newsId, liveH5Info.title, liveH5Info.url);
                    StatisticsManager.shareInfo(CommonUtils.getUserMobile(),String.valueOf(liveH5Info.newsId),liveH5Info.title,getStatisticsShareType(scene),2);
                }).shareWebPage(webPage);
    }

    public static void shareTV(final Activity context,String intro,String title,String pic,String shareUrl){
        String ti = "";
        // A null or empty title falls back to a string resource.
        if (!TextUtils.isEmpty(title)){
            ti=title;
        }else{
            ti=context.getResources().getString(R.string.higgess_news_tv_audio);
        }
        AppConfig.Config config = AppConfiger.getInstance().getConfig(context);
        // pic is replaced by shareLogo when one is configured. Otherwise a null pic becomes "" and
        // a non-null pic is kept.
        if(null!=config&&!TextUtils.isEmpty(config.shareLogo)){
            pic = config.shareLogo;
        }else if(pic==null){
            pic = "";
        }

        WebPageObject webPage = WebPageObject.obtain(ti, shareUrl, pic, intro);
        ShareX.with(context)
                .onCancel((scene) -> {

                })
                .onError((scene, info) -> {

                })
                .onSucceed((scene) -> {
                    // Success is only logged; no forward, tracking or statistics are recorded.
                    LogUtils.d("info", "===分享成功==");
                }).shareWebPage(webPage);
    }

    public static int getStatisticsShareType(Scene scene){
        // Mapping: WXSession or WXTimeline gives 0, WEIBO or WbClientOnly gives 1, QQ or Qzone
        // gives 2, and any other scene keeps 3. A null scene throws on equals.
        int result = 3;

        if (scene.equals(Scene.WXSession)||scene.equals(Scene.WXTimeline)){
            result=0;
        }else if (scene.equals(Scene.WEIBO)||scene.equals(Scene.WbClientOnly)){
            result=1;
        }else if (scene.equals(Scene.QQ)||scene.equals(Scene.Qzone)){
            result=2;
        }
        return result;
    }

    public static void initSaasApi(){
        // Also catches NoSuchMethodError and NoClassDefFoundError, for when the elive classes are
        // absent.
        try {
            // An initialized SaasApi skips the request. Otherwise getAppConfig(1) is fetched off
            // the main thread.
            if (!SaasApi.INSTANCE.isInitialize()) {
                com.ixnevex.fc.android.elive.network.Api.INSTANCE.getService().getAppConfig(1).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe((resp) -> {
                            String saasDomain=null;
                            String accessKey=null;
                            // Each link in the response chain is null-checked before the config
                            // fields are read.
                            if (resp!=null&&resp.getData()!=null&&resp.getData().config!=null){
                                saasDomain = resp.getData().config.saasDomain;
                                accessKey = resp.getData().config.accessKey;
                            }
                            // Both domain and key are needed. The Config URL is set before SaasApi
                            // is initialized. If either is missing nothing changes, and a later
                            // call tries again.
                            if (saasDomain!=null&&accessKey!=null){
                                Config.getInstance().setSaasUrl(saasDomain);
                                SaasApi.initialize(saasDomain, accessKey);
                            }
                        }, (e) -> {
                            e.printStackTrace();
                        });
            }
        }catch (Exception | NoSuchMethodError | NoClassDefFoundError e) {
            e.printStackTrace();
        }
    }
}
