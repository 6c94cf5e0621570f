/*
 * Hosts an H5Fragment that shows a web page, with title-bar buttons for back, share, star and
 * close. Input arrives either as JSON in the "paramStr" or "multi_window_arguments" extra, parsed
 * into a Star for the URL and external flag, or as the bundle written by one of the three start
 * methods; if neither gives usable data, a toast is shown and the activity finishes. The fragment
 * reports back through H5Callback: updateJsInfo sets star and share visibility and the share text,
 * getCacheUrlSize toggles the close button, and reportTrack sends a final stay report. When the
 * info id is non-zero, opening and closing are reported under one UUID with the stay time. Back
 * goes through the fragment's web history first.
 */
package com.pelnelix.ventures.tm_qing_news.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.ixnevex.android.easysocial.base.Scene;
import com.ixnevex.android.easysocial.pojo.WebPageObject;
import com.ixnevex.fc.android.sdk.core.base.BaseActivity;
import com.ixnevex.fc.android.sdk.core.config.Config;
import com.ixnevex.fc.android.sdk.core.share.ShareX;
import com.ixnevex.tmkit.dev.track2.TrackUtils;
import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.pelnelix.ventures.devkit.utils.LogUtils;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.AppConfiger;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.GSEventManager;
import com.pelnelix.ventures.tm_qing_news.common.JsonUtils;
import com.pelnelix.ventures.tm_qing_news.common.NewsUtils;
import com.pelnelix.ventures.tm_qing_news.common.StatisticsManager;
import com.pelnelix.ventures.tm_qing_news.common.ToastUtils;
import com.pelnelix.ventures.tm_qing_news.common.Track;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.Star;

/**
 * 该类为h5容器
 */
public class H5Activity extends BaseActivity implements H5Callback, View.OnClickListener {

    /**
     * These keys are written by the start methods and read back in onCreate; IS_RECOMMEND is
     * reused as a key in the fragment's arguments.
     */
    private static final String TITLE = "TITLE";
    private static final String LOAD_URL = "LOAD_URL";
    private static final String DESCRIPTION = "DESCRIPTION";
    private static final String THUMBNAIL = "THUMBNAIL";
    private static final String INFO_ID = "info_id";
    private static final String EXTERNAL = "EXTERNAL";
    private static final String IS_RECOMMEND = "is_recommend";
    private static final String EXTERNAL_CAN_SHARE = "EXTERNAL_CAN_SHARE";

    private ImageView imvStar, imvClose;
    private BaseH5Fragment h5Fragment;
    private String title, loadUrl, description, thumbnail, shareUrl;
    private boolean isExternal,isExternalShared;
    private ImageView imvShare;
    private int themeColor;
    private int mInfoId;
    private String mUUID;
    private long mComeInTime = 0;

    /**
     * Sets no EXTERNAL flag, so the page counts as internal and can only be shared if the fragment
     * says it may be reprinted.
     */
    public static void startH5(Context context, String title, String loadUrl, String description, String thumbnail, int informationId) {
        Intent intent = new Intent(context, H5Activity.class);
        Bundle bundle = new Bundle();
        bundle.putString(TITLE, title);
        bundle.putString(LOAD_URL, loadUrl);
        bundle.putString(DESCRIPTION, description);
        bundle.putString(THUMBNAIL, thumbnail);
        bundle.putInt(INFO_ID, informationId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Only this entry point sets EXTERNAL_CAN_SHARE, which share() checks for external pages.
     */
    public static void startExternalH5(Context context, String title, String loadUrl, String description, String thumbnail, int informationId, boolean canShare) {
        Intent intent = new Intent(context, H5Activity.class);
        Bundle bundle = new Bundle();
        bundle.putString(TITLE, title);
        bundle.putString(LOAD_URL, loadUrl);
        bundle.putString(DESCRIPTION, description);
        bundle.putString(THUMBNAIL, thumbnail);
        bundle.putBoolean(EXTERNAL, true);
        bundle.putInt(INFO_ID, informationId);
        bundle.putBoolean(EXTERNAL_CAN_SHARE, canShare);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * The recommend flag makes the share icon visible from the start and is passed to the
     * fragment.
     */
    public static void startRecommendH5(Context context, String title, String loadUrl, String description, String thumbnail, int informationId) {
        Intent intent = new Intent(context, H5Activity.class);
        Bundle bundle = new Bundle();
        bundle.putString(TITLE, title);
        bundle.putString(LOAD_URL, loadUrl);
        bundle.putString(DESCRIPTION, description);
        bundle.putString(THUMBNAIL, thumbnail);
        bundle.putInt(INFO_ID, informationId);
        bundle.putBoolean(IS_RECOMMEND, true);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tm_qing_news_activity_h5);

        View mView = findViewById(R.id.title_container);
        CommonUtils.initSecondTitleBar(this, mView);
        imvStar = (ImageView) findViewById(R.id.star);
        ImageView back = (ImageView) this.findViewById(R.id.iv_back);
        TextView tv_back = (TextView) this.findViewById(R.id.back);
        ImageView image_title_logo = this.findViewById(R.id.image_title_logo);
        imvClose = this.findViewById(R.id.imv_close);
        tv_back.setOnClickListener(this);
        back.setOnClickListener(this);

        imvShare = (ImageView) this.findViewById(R.id.share);
        imvShare.setOnClickListener(this);
        imvStar.setOnClickListener(this);
        imvClose.setOnClickListener(this);

        //设置颜色
        CommonUtils.setTitleColor(tv_back);
        CommonUtils.setImageColor(back);
        CommonUtils.setImageColor(imvShare);
        CommonUtils.setImageColor(imvStar);
        CommonUtils.setImageColor(imvClose);

        NewsUtils.initModule(this);
        AppConfig.Config config = AppConfiger.getInstance().getConfig(this);
        if (config != null && config.detailShowLogo) {
            Glide.with(this).load(config.siteHomeLogo).into(image_title_logo);
            image_title_logo.setVisibility(View.VISIBLE);
        }else
            image_title_logo.setVisibility(View.GONE);

        themeColor = Config.getInstance().getThemeColor();

        String paramStr = getIntent().getStringExtra("paramStr");

        // The multi-window extra is read only when paramStr is empty.
        if (TextUtils.isEmpty(paramStr))
            paramStr = getIntent().getStringExtra("multi_window_arguments");

        boolean isRecommend = false;
        if (!TextUtils.isEmpty(paramStr)) {
            Star star = JsonUtils.fromJson(paramStr, Star.class);
            // Returns before any fragment is added, so a bad JSON payload leaves nothing to show.
            if (star == null || TextUtils.isEmpty(star.h5url)) {
                ToastUtils.showToast(H5Activity.this, getResources().getString(R.string.tm_qing_news_params_error));
                finish();
                return;
            }
            loadUrl = star.h5url;
            // On this path title, description, thumbnail and mInfoId stay unset, so no detail
            // tracking runs. isExternalShared stays false, so an external page opened this way
            // refuses to share.
            isExternal = star.extUrl == 1;
        } else {
            Bundle bundle = getIntent().getExtras();
            if (bundle == null) {
                ToastUtils.showToast(H5Activity.this, getResources().getString(R.string.tm_qing_news_params_error));
                finish();
                return;
            }
            title = bundle.getString(TITLE);
            loadUrl = bundle.getString(LOAD_URL);
            description = bundle.getString(DESCRIPTION);
            thumbnail = bundle.getString(THUMBNAIL);
            isExternal = bundle.getBoolean(EXTERNAL, false);
            isRecommend = bundle.getBoolean(IS_RECOMMEND, false);
            isExternalShared = bundle.getBoolean(EXTERNAL_CAN_SHARE,false);
            // Otherwise the share icon keeps its layout visibility until updateJsInfo changes it.
            if (isExternal || isRecommend)
                imvShare.setVisibility(View.VISIBLE);

            // 0 is the default and switches off all detail tracking in onCreate, onResume,
            // reportTrack and onDestroy.
            mInfoId = bundle.getInt(INFO_ID, 0);
        }

        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();

        Bundle bundle = new Bundle();
        bundle.putString("load_url", loadUrl);
        bundle.putBoolean("EXTERNAL", isExternal);
        bundle.putBoolean(IS_RECOMMEND, isRecommend);
        bundle.putInt("plate_id", mInfoId);
        // After a re-creation the system has already restored the fragment under this tag, so
        // reusing it avoids stacking a second one. The commit then runs with an empty transaction.
        h5Fragment = (BaseH5Fragment) supportFragmentManager.findFragmentByTag(H5Fragment.class.getName());
        if (h5Fragment == null) {
            h5Fragment = H5Fragment.newInstance(bundle);
            fragmentTransaction.add(R.id.common_content_ll, h5Fragment, H5Fragment.class.getName());
        }
        fragmentTransaction.commit();

        if (mInfoId != 0) {
            //上报打开Detail事件
            mUUID = TrackUtils.createUUID();
            Track.showDetail(mInfoId, mUUID);
        }

        // Start time for the stay seconds worked out in onDestroy.
        mComeInTime = System.currentTimeMillis();

        //内容详情页面打开上报
        StatisticsManager.showDetails(ServerConfig.getUserMobile(),
                String.valueOf(mInfoId), title, "", "0", 0, "4", "0", "com.pelnelix.ventures.tm_qing_news.web.H5Activity", description);
    }

    @Override
    protected void onResume() {
        if (mInfoId != 0) {
            // Runs on every resume with the final flag false; reportTrack and onDestroy send the
            // same report with true.
            GSEventManager.getInstance(this).detailsStay(mInfoId, title, loadUrl, false, h5Fragment.getPercent());
        }
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back || id == R.id.iv_back) {
            // Routed through onBackPressed so web history is popped before the activity closes.
            onBackPressed();
        } else if (id == R.id.share) {
            share();
        } else if (id == R.id.star) {
            if (h5Fragment != null) {
                h5Fragment.handleStar();
            }
        } else if (id == R.id.imv_close) {
            finish();
        }
    }

    /**
     * 更新H5字段
     *
     * @param jsInfo
     */
    @Override
    public void updateJsInfo(JSInfo jsInfo) {
        // A missing info or an informationId of 0 hides both icons. INVISIBLE keeps their space in
        // the title bar.
        if (jsInfo == null || jsInfo.informationId == 0) {
            imvStar.setVisibility(View.INVISIBLE);
            imvShare.setVisibility(View.INVISIBLE);
        } else {
            if (jsInfo.isShowShare == 0) {
                imvShare.setVisibility(View.INVISIBLE);
            } else {
                imvShare.setVisibility(View.VISIBLE);
            }
            if (jsInfo.isShowStar == 0) {
                imvStar.setVisibility(View.INVISIBLE);
            } else {
                imvStar.setVisibility(View.VISIBLE);
            }
            //当starId不为0是收藏星星为高亮显示
            if (jsInfo.starId != 0) {
                // The old tint is cleared before the icon is swapped and then applied again, so
                // the new star gets the theme colour.
                imvStar.clearColorFilter();
                imvStar.setImageResource(R.mipmap.tm_qing_news_star_yellow);
                CommonUtils.setImageColor(imvStar);
            } else {
                imvStar.clearColorFilter();
                imvStar.setImageResource(R.mipmap.tm_qing_news_star_white);
                CommonUtils.setImageColor(imvStar);
            }
            //更改该页面的标题、描述和分享封面
            this.title = jsInfo.title;
            this.description = jsInfo.description;
            this.shareUrl = jsInfo.share_pic;
        }
    }

    @Override
    public void reportTrack() {
        if (mInfoId != 0) {
            GSEventManager.getInstance(this).detailsStay(mInfoId, title, loadUrl, true, h5Fragment.getPercent());
        }
    }

    @Override
    public void getCacheUrlSize(int size) {
        // Close is shown only with more than one page in history: a size of 2 shows it, while 1 or
        // 0 hides it.
        if (size > 1) {
            imvClose.setVisibility(View.VISIBLE);
        } else {
            imvClose.setVisibility(View.GONE);
        }
    }



    @Override
    public void onBackPressed() {
        // When the fragment reports that it handled the back step, the activity stays open; only
        // false lets the system close it.
        boolean b = h5Fragment.webCanBack();
        if (!b)
            super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (mInfoId != 0) {
            //上报关闭Detail事件
            Track.disDetail(mInfoId, mUUID);
            GSEventManager.getInstance(this).detailsStay(mInfoId, title, loadUrl, true, h5Fragment.getPercent());
            // Whole seconds, with the remainder cut off: a stay of 95,400 ms reports 95.
            int nowStayTime = (int) ((System.currentTimeMillis() - mComeInTime) / 1000);
            //内容详情页面关闭上报
            StatisticsManager.showDetails(ServerConfig.getUserMobile(),
                    String.valueOf(mInfoId), title, "", "1", nowStayTime, "4", String.valueOf(System.currentTimeMillis()), "com.pelnelix.ventures.tm_qing_news.web.H5Activity", description);
        }
        super.onDestroy();
    }

    private void share() {
        //外链需允许分享，站内内容需可转载
        if (isExternal) {
            if (!isExternalShared) {
                ToastUtils.showToast(H5Activity.this, getResources().getString(R.string.tm_qing_news_cannot_share));
                return;
            }
        } else {
            if (h5Fragment == null || !h5Fragment.canReprint()) {
                ToastUtils.showToast(H5Activity.this, getResources().getString(R.string.tm_qing_news_cannot_share));
                return;
            }
        }

        String content = description;
        String title = H5Activity.this.title;
        // The link comes from the fragment, not from the loadUrl the activity was opened with.
        String loadUrl = h5Fragment.getShareLoadUrl();

        String imgUrl = null;

        AppConfig.Config config = AppConfiger.getInstance().getConfig(this);

        // Image order: configured share logo, then the page's share_pic from updateJsInfo, then
        // the first comma-separated thumbnail, then the site detail logo. Example: thumbnail
        // "a.jpg,b.jpg" with no share logo and no share_pic gives "a.jpg".
        if (config != null && !TextUtils.isEmpty(config.shareLogo))
            imgUrl = config.shareLogo;
        else if (!TextUtils.isEmpty(shareUrl))
            imgUrl = shareUrl;
        else if (!TextUtils.isEmpty(thumbnail)) {
            String[] thumbnails = thumbnail.split(",");
            if (thumbnails.length >= 1)
                imgUrl = thumbnails[0];
        } else if (config != null) {
            imgUrl = config.siteLogoDetail;
        }

        WebPageObject webPageObject = WebPageObject.obtain(title, loadUrl, imgUrl, content);
        ShareX.with(h5Fragment.getContext())
                .onCancel((scene) -> {
                })
                .onError((scene, e) -> {
                })
                .onSucceed((scene -> {
                    LogUtils.d("info", "===分享成功==");
                    if (h5Fragment != null) {
                        // The fragment is told about a successful share before the share is
                        // tracked.
                        h5Fragment.handleShareCallback();
                    }
                    trackShare(scene);
                })).shareWebPage(webPageObject);
    }

    private void trackShare(Scene scene) {
        // Defaults are used for any scene not listed, giving a share event on channel 0 with type
        // 3.
        int channel = 0;
        int type = 3;
        if (scene.equals(Scene.WXSession)) {
            channel = 1;
            type = 0;
        } else if (scene.equals(Scene.WXTimeline)) {
            channel = 2;
            type = 0;
        } else if (scene.equals(Scene.WEIBO) || scene.equals(Scene.WbClientOnly)) {
            channel = 3;
            type = 1;
        } else if (scene.equals(Scene.QQ)) {
            channel = 6;
            type = 2;
        } else if (scene.equals(Scene.Qzone)) {
            channel = 5;
            type = 2;
        } else if (scene.equals(Scene.UNKNOWN)) {
            //复制事件
            channel = 7;
        }

        // An UNKNOWN scene counts as a copy (channel 7, type 3) rather than a share. Example:
        // Qzone gives channel 5 and type 2 and goes to shareEvent.
        if (channel == 7) {
            GSEventManager.getInstance(this).copyEvent(mInfoId, title, loadUrl);
        } else {
            GSEventManager.getInstance(this).shareEvent(mInfoId, title, loadUrl, channel);
        }

        // Uses the field loadUrl, not the fragment's share URL, for the events above; the fragment
        // gets the type code here.
        h5Fragment.trackShareStatistics(type, String.valueOf(mInfoId), title);
    }
}
