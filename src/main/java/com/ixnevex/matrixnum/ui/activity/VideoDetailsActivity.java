/*
 * Plays one video from the video_path and thumb intent extras. onCreate makes the status bar
 * translucent, creates a cover ImageView in code and calls setVideo. setVideo loads the thumbnail
 * into that cover and configures the player through GSYVideoOptionBuilder. Playback pauses and
 * resumes with the activity through GSYVideoManager. The back icon, a back press in normal mode
 * and onDestroy all release videos in both GSY managers.
 */
package com.ixnevex.matrixnum.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.shuyu.gsyvideoplayer.GSYVideoADManager;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.ixnevex.fc.android.sdk.core.base.BaseActivity;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.utils.StatusBarHelper;
import com.ixnevex.matrixnum.view.VideoPlayer;

/**
 *  @desc 视频详情页
 */
public class VideoDetailsActivity extends BaseActivity {

    private VideoPlayer videoPaler;
    private ImageView mPlayerCover;
    private GSYVideoOptionBuilder gsyVideoOptionBuilder;
    /**
     * The full class name serves as the play tag for this screen's playback.
     */
    private static final String TAG = VideoDetailsActivity.class.getName();

    private String thumb, videoPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matrix_video_details);
        StatusBarHelper.translucent(this);
        findViewById(R.id.iv_back).setOnClickListener(view -> {
            GSYVideoManager.releaseAllVideos();
            GSYVideoADManager.releaseAllVideos();
            finish();
        });
        videoPaler = findViewById(R.id.video_paler);
        mPlayerCover = new ImageView(this);
        thumb = getIntent().getStringExtra("thumb");
        videoPath = getIntent().getStringExtra("video_path");
        setVideo();
    }

    private void setVideo() {
        gsyVideoOptionBuilder = new GSYVideoOptionBuilder();
        videoPaler.setParams(thumb);

        // Detaching the cover from any earlier parent lets setThumbImageView attach it again
        // without the view having two parents.
        if (mPlayerCover.getParent() != null) {
            ((ViewGroup) mPlayerCover.getParent()).removeView(mPlayerCover);
        }

        Glide.with(mPlayerCover).load(thumb).into(mPlayerCover);

        // Touch gestures are off both inline and in full screen. The video plays without caching,
        // and the controls hide after 3000 ms.
        gsyVideoOptionBuilder.setThumbImageView(mPlayerCover)
                .setIsTouchWiget(false)
                .setIsTouchWigetFull(false)
                .setCacheWithPlay(false)
                .setPlayTag(TAG)
                .setShowFullAnimation(false)
                .setUrl(videoPath)
                .setDismissControlTime(3000) //自动隐藏滑动条
                .build(videoPaler);
    }


    @Override
    protected void onDestroy() {
        GSYVideoManager.releaseAllVideos();
        GSYVideoADManager.releaseAllVideos();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        GSYVideoManager.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        //恢复播放
        GSYVideoManager.onResume(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press first leaves full screen and consumes the event. Only a back press in
        // normal mode releases playback and lets the activity finish.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            //先返回正常状态
            if (videoPaler.getScreenState()) {
                videoPaler.onBackFullscreen();
                return true;
            }
            GSYVideoManager.releaseAllVideos();
            GSYVideoADManager.releaseAllVideos();
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

}
