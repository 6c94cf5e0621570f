/*
 * Video player for one news item, built on a GSY standard player, adding a custom loading
 * animation, a close icon, host-supplied play and pause icons and a play-count report. setParams
 * binds the item; starting playback by click or startAuto reports one scan_num increment per video
 * id, with at most one request in flight. The changeUiTo overrides show or hide the loading view
 * for each player state and set the shared ServerConfig.itemPlayerPlaying flag on playing, pause
 * and complete.
 */
package com.pelnelix.ventures.tm_qing_news.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.HostDrawable;
import com.pelnelix.ventures.tm_qing_news.common.ToastUtils;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.network.Api;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import moe.codeest.enviews.ENDownloadView;

public class NewsItemPlayer extends StandardGSYVideoPlayer {
    private PlayerLoadingView loadingView;
    private ImageView imvClose;
    private Information information;
    /**
     * True while an incVideoNum request is pending; further reports are skipped until it succeeds
     * or fails.
     */
    private boolean network_request = false;//未请求完成提交
    /**
     * Id of the last video reported; 0 lets the next start report.
     */
    private int videoId = 0;


    public NewsItemPlayer(Context context) {
        super(context);
    }

    public NewsItemPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewsItemPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        loadingView = findViewById(R.id.loading_constom);
        // Either lookup may return null if the layout lacks the id; showLoading and hideLoading
        // check for that.
        imvClose = findViewById(R.id.imv_close);
    }

    public ImageView getImvClose() {
        return imvClose;
    }

    @Override
    public int getLayoutId() {
        return R.layout.tm_qing_news_item_player_layout;
    }

    public void showBackIcon(){
        ImageView back = getBackButton();
        if (null != back){
            if (mIfCurrentIsFullscreen){
                back.setVisibility(VISIBLE);
            }else {
                back.setVisibility(GONE);
            }
        }
    }

    private void showLoading() {
        // Stopping first resets any running animation before it restarts.
        hideLoading();
        if (null != loadingView) {
            loadingView.setVisibility(VISIBLE);
            loadingView.start();
        }
    }

    private void hideLoading() {
        if (null != loadingView) {
            loadingView.setVisibility(INVISIBLE);
            loadingView.stop();
        }
    }

    public void setParams(Information information) {
        this.information = information;
        videoId = 0;
    }

    @Override
    protected void clickStartIcon() {
        // Only a start from a non-playing state counts; resetting videoId here lets a replay of
        // the same video report again, unlike startAuto.
        if (getCurrentState() != CURRENT_STATE_PLAYING) {
            videoId = 0;
            addVideoPlayNums();//增加播放小视频埋点
        }
        super.clickStartIcon();
    }

    @Override
    protected void updateStartImage() {
        if (mStartButton != null) {
            ImageView imv_play = (ImageView) mStartButton;
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                imv_play.setImageResource(HostDrawable.getPauseIcon());
            } else if (mCurrentState == CURRENT_STATE_ERROR) {
                imv_play.setImageResource(HostDrawable.getPlayIcon());
            } else {
                imv_play.setImageResource(HostDrawable.getPlayIcon());
            }
        }
    }

    public void startAuto() {
        // videoId is not reset, so repeated auto-starts of the same bound video report once.
        if (getCurrentState() != CURRENT_STATE_PLAYING) {
            addVideoPlayNums();
        }
        super.startButtonLogic();
    }

    @Override
    protected void changeUiToPreparingShow() {
        // Does not call super; it sets each control's visibility itself and shows the custom
        // loading view.
        showLoading();
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mLoadingProgressBar, VISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        setViewShowState(mBottomProgressBar, VISIBLE);
        setViewShowState(mLockScreen, GONE);
        if (mLoadingProgressBar instanceof ENDownloadView) {
            if (((ENDownloadView) mLoadingProgressBar).getCurrentState() == 0) {
                ((ENDownloadView) mLoadingProgressBar).start();
            }
        }
    }

    @Override
    protected void changeUiToNormal() {
        super.changeUiToNormal();
        hideLoading();
        setViewShowState(mBottomProgressBar, VISIBLE);
        ImageView thumb = (ImageView) getThumbImageView();
        if (null != thumb) {
            // Reloads the item's cover into the thumbnail on every return to normal; setParams
            // must have run, since information is read without a null check.
            Glide.with(thumb).load(information.informationImg).into(thumb);
            setThumbImageView(thumb);
        }
    }

    @Override
    protected void changeUiToClear() {
        super.changeUiToClear();
        hideLoading();
    }

    @Override
    protected void changeUiToPrepareingClear() {
        super.changeUiToPrepareingClear();
        hideLoading();
    }

    @Override
    protected void changeUiToPlayingBufferingClear() {
        super.changeUiToPlayingBufferingClear();
        showLoading();
    }

    @Override
    protected void changeUiToCompleteClear() {
        super.changeUiToCompleteClear();
        hideLoading();
    }

    @Override
    protected void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        hideLoading();
        setViewShowState(mBottomProgressBar, VISIBLE);
        // Stays true until a pause or complete show sets it back to false.
        ServerConfig.itemPlayerPlaying = true;
    }

    @Override
    protected void changeUiToPauseShow() {
        super.changeUiToPauseShow();
        hideLoading();
        setViewShowState(mBottomProgressBar, VISIBLE);
        ServerConfig.itemPlayerPlaying = false;
    }

    @Override
    protected void changeUiToPlayingBufferingShow() {
        super.changeUiToPlayingBufferingShow();
        showLoading();
        setViewShowState(mBottomProgressBar, VISIBLE);
    }

    @Override
    protected void changeUiToCompleteShow() {
        super.changeUiToCompleteShow();
        hideLoading();
        setViewShowState(mBottomProgressBar, VISIBLE);
        ServerConfig.itemPlayerPlaying = false;
    }

    @Override
    protected void changeUiToError() {
        super.changeUiToError();
        hideLoading();
        setViewShowState(mBottomProgressBar, INVISIBLE);
    }

    public void addVideoPlayNums() {
        if (null != information) {
            if (null != information.videoInfo && !network_request) {
                // Example: videoId 0 and a bound video with id 42 send one request and store 42;
                // later calls with 42 are skipped until setParams or clickStartIcon resets
                // videoId.
                if (videoId != information.videoInfo.videoId) {
                    // Flag and id are set before the request, so a failed request still marks the
                    // video as reported.
                    network_request = true;
                    videoId = information.videoInfo.videoId;
                    Api.getInstance().service.incVideoNum(ServerConfig.getUserId(mContext), information.videoInfo.videoId, "scan_num")
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(baseResult -> {
                                network_request = false;
                                if (!TextUtils.isEmpty(baseResult.showMsg)) {
                                    ToastUtils.showToast(getContext(), baseResult.showMsg);
                                }
                            }, throwable -> {
                                network_request = false;
                                throwable.printStackTrace();
                            });
                }
            }
        }
    }

}
