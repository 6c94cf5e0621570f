/*
 * Extends the GSY standard video player with a custom layout, an overlay loading view, a thumbnail
 * source and a playback callback. The library calls the changeUiTo* hooks as playback state
 * changes. Every override except the preparing one runs the base version first and then adjusts
 * visibility. The loading view is shown only in the preparing-show and both buffering hooks and
 * hidden in all the others. The bottom progress bar is forced visible in most shown states and
 * hidden on error.
 */
package com.ixnevex.matrixnum.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.ixnevex.matrixnum.R;

import moe.codeest.enviews.ENDownloadView;

/**
 * 简易播放器
 */
public class VideoPlayer extends StandardGSYVideoPlayer {
    /**
     * Overlay spinner found in init. It stays null if the layout has no view with that id, which
     * is why every use checks it.
     */
    private PlayerLoadingView loadingView;
    /**
     * Optional callback, notified from changeUiToPlayingShow.
     */
    private OnPlayListener onPlayListener;
    public void setOnPlayListener(OnPlayListener onPlayListener) {
        this.onPlayListener = onPlayListener;
    }

    public VideoPlayer(Context context) {
        super(context);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        // The player inflates this layout instead of the library default; init looks up the
        // loading overlay in it.
        return R.layout.fc_matrix_layout_player;
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // Runs after super.init has set up the layout from getLayoutId(), so the lookup searches
        // the custom layout.
        loadingView = (PlayerLoadingView) findViewById(R.id.loading_constom);
    }

    /**
     * The back button is visible only while mIfCurrentIsFullscreen is true. Nothing happens if the
     * layout has no back button.
     */
    public void showBackIcon() {
        ImageView backButton = getBackButton();
        if (backButton != null) {
            if (mIfCurrentIsFullscreen) {
                backButton.setVisibility(VISIBLE);
            } else {
                backButton.setVisibility(GONE);
            }
        }
    }

    /**
     * True while the player is in fullscreen mode.
     */
    public boolean getScreenState() {
        return mIfCurrentIsFullscreen;
    }

    private void addSlowVideoPleyNums() {
    }

    private void showLoading() {
        // Stops any running animation first, so each show calls start() on a stopped view.
        hideLoading();
        if (loadingView != null) {
            loadingView.setVisibility(VISIBLE);
            loadingView.start();
        }
    }

    private void hideLoading() {
        if (loadingView != null) {
            // INVISIBLE rather than GONE keeps the overlay's space in the layout, so surrounding
            // views do not shift when it toggles.
            loadingView.setVisibility(INVISIBLE);
            loadingView.stop();
        }
    }

    @Override
    public void clickStartIcon() {
        if (getCurrentState() != CURRENT_STATE_PLAYING)
            addSlowVideoPleyNums();
        super.clickStartIcon();
    }

    @Override
    protected void changeUiToPreparingShow() {
        showLoading();
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mLoadingProgressBar, VISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        setViewShowState(mBottomProgressBar, VISIBLE);
        setViewShowState(mLockScreen, GONE);
        // The progress view is started only when it is an ENDownloadView whose getCurrentState()
        // returns 0. Any other state leaves it as it is.
        if (mLoadingProgressBar instanceof ENDownloadView) {
            final ENDownloadView enDownloadView = ((ENDownloadView) mLoadingProgressBar);
            if (enDownloadView.getCurrentState() == 0) {
                enDownloadView.start();
            }
        }
    }

    @Override
    protected void changeUiToNormal() {
        super.changeUiToNormal();
        hideLoading();
        setViewShowState(mBottomProgressBar, VISIBLE);
        // Reloads the thumbnail from thunmb on every return to normal, so setParams has to be
        // called before the player reaches this state for the image to appear.
        ImageView thumbImageView = (ImageView) getThumbImageView();
        if (thumbImageView != null) {
            Glide.with(thumbImageView).load(thunmb).into(thumbImageView);
            setThumbImageView(thumbImageView);
        }
    }

    /**
     * Source handed to Glide for the thumbnail, set through setParams.
     */
    private String thunmb;

    public void setParams(String thunmb) {
        this.thunmb = thunmb;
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
        // Buffering while the controls are hidden still shows the loading overlay.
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
        // Fires each time this hook runs, so a listener can be called more than once for the same
        // video.
        if(onPlayListener!=null)onPlayListener.onPlaying();
    }

    @Override
    protected void changeUiToPauseShow() {
        super.changeUiToPauseShow();
        hideLoading();
        setViewShowState(mBottomProgressBar, VISIBLE);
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
    }

    @Override
    protected void changeUiToError() {
        super.changeUiToError();
        hideLoading();
        // Error is the only state here that hides the bottom progress bar.
        setViewShowState(mBottomProgressBar, INVISIBLE);
    }
}
