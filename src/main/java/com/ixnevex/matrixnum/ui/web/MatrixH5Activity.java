/*
 * Hosts MatrixH5Fragment for a page URL passed in the intent extras, under a title bar with back,
 * share and star buttons. The fragment reports page details through updateJsInfo, which sets the
 * share and star buttons and replaces the title, description and share image that share() and the
 * exit report later read. On creation a view report is sent, and on destroy a leave report with
 * the stay time in seconds is sent when an info id was given. A successful share calls back into
 * the fragment and records a channel code.
 */
package com.ixnevex.matrixnum.ui.web;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixnevex.android.easysocial.base.Scene;
import com.ixnevex.android.easysocial.pojo.WebPageObject;
import com.ixnevex.fc.android.sdk.core.base.BaseActivity;
import com.ixnevex.fc.android.sdk.core.config.Config;
import com.ixnevex.fc.android.sdk.core.share.ShareX;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.utils.StatisticsManager;
import com.ixnevex.matrixnum.utils.Track;
import com.ixnevex.matrixnum.utils.UITools;
import com.ixnevex.tmkit.dev.track2.TrackUtils;
import com.pelnelix.ventures.devkit.utils.LogUtils;

public class MatrixH5Activity extends BaseActivity implements H5Callback, View.OnClickListener {

    /**
     * Extra keys callers must put in the intent bundle; INFO_ID is read as an int defaulting to 0.
     */
    private static final String TITLE = "TITLE";
    private static final String LOAD_URL = "LOAD_URL";
    private static final String THUMBNAIL = "THUMBNAIL";
    private static final String DESCRIPTION = "DESCRIPTION";
    private static final String INFO_ID = "INFO_ID";

    private MatrixH5Fragment h5Fragment;
    private ImageView imvShare, imvStar;
    private String loadUrl;
    private String title;
    private String thumbnail;
    private String description;
    /**
     * Zero means no info id, which turns off Track reporting and the exit statistics in onDestroy.
     */
    private int mInfoId;
    private int themeColor;
    private String mUUID;
    /**
     * Set in onCreate once the fragment is added; onDestroy subtracts it to get the stay time.
     */
    private long mComeInTime = 0;

    /**
     * Page-supplied share image from updateJsInfo; share() prefers it over the first thumbnail.
     */
    private String shareUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matrix_h5);
        UITools.initSecondTitleBar(this, findViewById(R.id.title_container));
        TextView textView = findViewById(R.id.dc_title_tv);
        imvStar = findViewById(R.id.star);
        ImageView imvBack = findViewById(R.id.iv_back);
        imvBack.setOnClickListener(this);
        imvShare = findViewById(R.id.share);
        imvShare.setOnClickListener(this);
        imvStar.setOnClickListener(this);

        UITools.setImageColor(imvBack);
        UITools.setImageColor(imvShare);
        UITools.setImageColor(imvStar);

        themeColor = Config.getInstance().getTitleTextColor();
        // With no extras at all, the activity toasts and finishes without adding the fragment.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            title = bundle.getString(TITLE);
            loadUrl = bundle.getString(LOAD_URL);
            description = bundle.getString(DESCRIPTION);
            thumbnail = bundle.getString(THUMBNAIL);
            mInfoId = bundle.getInt(INFO_ID, 0);
            // Returning here leaves h5Fragment null, mUUID null and mComeInTime 0, so onClick and
            // share() must null-check the fragment and onDestroy skips its report.
            if (TextUtils.isEmpty(loadUrl)) {
                UITools.toastShowLong(this, "H5地址不能为空");
                finish();
                return;
            }

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Bundle args = new Bundle();
            // The fragment reads the URL under its own key "load_url", not the activity's LOAD_URL
            // key.
            args.putString("load_url", loadUrl);
            h5Fragment = MatrixH5Fragment.newInstance(args);
            transaction.add(R.id.common_content_ll, h5Fragment, MatrixH5Fragment.class.getName());
            transaction.commit();

            // A UUID is created only for a nonzero id. onDestroy reports only when it exists, so
            // Track.disDetail gets the UUID that Track.showDetail got.
            if (mInfoId != 0) {
                mUUID = TrackUtils.createUUID();
                Track.showDetail(mInfoId, mUUID);
            }

            mComeInTime = System.currentTimeMillis();

            // Entry report with action "0" and stay 0; it is sent even when mInfoId is 0, as the
            // string "0".
            StatisticsManager.showDetails(ServerConfig.getUserMobile(), String.valueOf(mInfoId), title,
                    "", "0", 0, "4", "0", "com.ixnevex.matrixnum.ui.web.MatrixH5Activity",description);


        } else {
            UITools.toastShowLong(this, "参数错误");
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.share) {
            share();
        } else if (id == R.id.star) {
            // 收藏
            if (h5Fragment != null) {
                h5Fragment.handleStar();
            }
        }
    }

    @Override
    public void updateJsInfo(JSInfo info) {
        // A null info or zero informationId hides the star, shows share, and leaves title,
        // description and shareUrl unchanged.
        if (info != null && info.informationId != 0) {
            if (info.isShowShare == 0) {
                imvShare.setVisibility(View.GONE);
            } else {
                imvShare.setVisibility(View.VISIBLE);
            }
            if (info.isShowStar == 0) {
                imvStar.setVisibility(View.GONE);
            } else {
                imvStar.setVisibility(View.VISIBLE);
            }
            // 收藏的处理
            if (info.starId != 0) {
                imvStar.clearColorFilter();
                imvStar.setImageResource(R.mipmap.matrix_h5_star_yellow);
                UITools.setImageColor(imvStar);
            } else {
                imvStar.clearColorFilter();
                imvStar.setImageResource(R.mipmap.matrix_h5_star_white);
                UITools.setImageColor(imvStar);
            }

            // These page values replace the intent values, so later shares and the exit report use
            // them, even if they are null.
            this.title = info.title;
            this.description = info.description;
            this.shareUrl = info.share_pic;

        } else {
            imvStar.setVisibility(View.GONE);
            imvShare.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // The helper returns true when a fragment consumed the back press; only otherwise does the
        // activity handle it.
        boolean result = FragmentBackHelper.handleBackPress(this);
        if (!result) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The mUUID check means this runs only when Track.showDetail ran in onCreate.
        if (mInfoId != 0 && mUUID != null) {
            Track.disDetail(mInfoId, mUUID);

            // Integer division truncates to whole seconds, e.g. 65,400 ms becomes 65.
            int stayTime = (int) ((System.currentTimeMillis() - mComeInTime) / 1000);
            // Exit report mirrors the entry report but with action "1", the stay time and the
            // current time in milliseconds.
            StatisticsManager.showDetails(ServerConfig.getUserMobile(), String.valueOf(mInfoId), title,
                    "", "1", stayTime, "4", String.valueOf(System.currentTimeMillis()), "com.ixnevex.matrixnum.ui.web.MatrixH5Activity",description);
        }
        super.onDestroy();
    }

    private void share(){
        // Without a fragment, or when the fragment disallows reprinting, a toast is shown and
        // nothing is shared.
        if (h5Fragment == null || !h5Fragment.canReprint()){
            UITools.toastShowLong(this,"不允许分享");
            return;
        }
        // An empty description falls back to the title.
        String descriptionTemp = TextUtils.isEmpty(this.description) ? this.title : this.description;
        String titleTemp = this.title;
        // The link shared comes from the fragment, not from the loadUrl extra.
        String loadUrlTemp = h5Fragment.getShareLoadUrl();
        String imageUrl = null;
        // Image choice: shareUrl if set, else the first comma-separated thumbnail (e.g.
        // "a.jpg,b.jpg" gives "a.jpg"), else null.
        if(!TextUtils.isEmpty(shareUrl)) {
            imageUrl = shareUrl;
        }else if(!TextUtils.isEmpty(this.thumbnail)){
            String[] thumbnailArray = this.thumbnail.split(",");
            if(thumbnailArray.length >= 1){
                imageUrl = thumbnailArray[0];
            }
        }
        WebPageObject webPageObject = WebPageObject.obtain(titleTemp,loadUrlTemp,imageUrl,descriptionTemp);
        // Only the success path acts; cancel and error handlers do nothing.
        ShareX.with(this)
                .onSucceed(scene -> {
                    LogUtils.d("info", "===分享成功==");
                    if(h5Fragment != null){
                        h5Fragment.handleShareCallback();
                    }
                    trackShare(scene);
                })
                .onCancel(scene -> {

                })
                .onError((scene, message) -> {
                })
                .shareWebPage(webPageObject);
    }
    private void trackShare(Scene scene){
        // Channel codes: WXSession or WXTimeline give 0, WEIBO or WbClientOnly give 1, QQ or Qzone
        // keep the default 2, any other scene gives 3.
        int channelType = 2;
        if(scene.equals(Scene.WXSession) || scene.equals(Scene.WXTimeline)){
            channelType = 0;
        }else if(scene.equals(Scene.WEIBO) || scene.equals(Scene.WbClientOnly)) {
            channelType = 1;
        }else if(!scene.equals(Scene.QQ) && !scene.equals(Scene.Qzone)) {
            channelType = 3;
        }
        // Reports with the current title field, which updateJsInfo may have replaced.
        h5Fragment.trackShareStatistics(channelType,String.valueOf(mInfoId),title);
    }

}
