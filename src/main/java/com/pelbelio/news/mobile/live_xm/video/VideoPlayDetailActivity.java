/*
 * Detail screen of one video, given by "video_id". It plays the video and shows its title,
 * introduction, comment count, a share action and a list of related videos. The single detail
 * request drives everything: its response fills the views and starts the player. It also fills the
 * related list, then counts a view and records a footprint. play and openRelated are protected so
 * subclasses can change how the item plays and how a related item opens.
 */
package com.pelbelio.news.mobile.live_xm.video;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelio.news.mobile.live_xm.LiveTitleActivity;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.adapter.AboutVideoAdapter;
import com.pelbelio.news.mobile.live_xm.audio.ui.AudioCommentActivity;
import com.pelbelio.news.mobile.live_xm.network.Api;
import com.pelbelio.news.mobile.live_xm.pojo.VideoItem;
import com.pelbelio.news.mobile.live_xm.util.FootprintUtils;
import com.pelbelio.news.mobile.live_xm.util.IncVideoUtils;
import com.pelbelio.news.mobile.live_xm.util.ServerConfig;
import com.pelbelio.news.mobile.live_xm.util.StartVideoDetailUtil;
import com.pelbelio.news.mobile.live_xm.video.utils.VideoUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * A video's detail ("video_id"): its player, title and introduction, its share, the button to its
 * comments, and the related videos, each of which opens its own detail.
 */
public class VideoPlayDetailActivity extends LiveTitleActivity {
    /**
     * Set in onCreate before any response arrives; play uses it.
     */
    protected StandardGSYVideoPlayer player;
    /**
     * Rows of the related list in display order; a tapped position is looked up here, so it must
     * match what the adapter shows.
     */
    private List<VideoItem> aboutList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentWithTitle(R.layout.live_xm_activity_player);
        player = findViewById(R.id.video_player);
        // Runs before the detail request, so it comes before this screen starts its own video.
        VideoUtils.closeAudio();
        int videoId = getIntent().getIntExtra("video_id", 0);
        // The comment screen gets the same id that the detail was asked for, and does not wait for
        // the response.
        findViewById(R.id.comment_btn).setOnClickListener(v ->
                startActivity(new Intent(this, AudioCommentActivity.class).putExtra("video_id", videoId)));
        AboutVideoAdapter aboutAdapter = new AboutVideoAdapter();
        // The position comes from the adapter and is used as an index into aboutList.
        aboutAdapter.setOnItemClickListener((view, position) -> openRelated(aboutList.get(position)));
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(aboutAdapter);
        // On failure the stack trace is printed and the screen keeps its empty views.
        disposables.add(Api.getInstance().service.getVideoDetail(videoId, ServerConfig.getUserId(this), "0", 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    VideoItem item = res.videoItem;
                    show(item);
                    // A detail without related videos leaves the list empty.
                    if (item.aboutList != null) {
                        aboutList.addAll(item.aboutList);
                        aboutAdapter.addList(aboutList);
                    }
                    // The scan count goes up only after the detail loads; its request joins the
                    // same disposables.
                    disposables.add(IncVideoUtils.incVideoScan(this, videoId, "scan_num"));
                    // Records the visit with the title, cover and creation time from the response.
                    FootprintUtils.addFcvideoFootprint(this, videoId, item.getVideo_title(), item.getVideo_img(), item.getCreate_time());
                }, Throwable::printStackTrace));
    }

    private void show(VideoItem item) {
        setText(R.id.tv_title, item.getVideo_title());
        setText(R.id.video_title, item.getVideo_title());
        setText(R.id.video_intro, item.getVideo_intro());
        // Shows the comment count in the button's label, for example 评论(12).
        setText(R.id.comment_btn, "评论(" + item.getComment_count() + ")");
        // The share action is bound only once the item is known, so it does nothing before the
        // response arrives.
        findViewById(R.id.title_share).setOnClickListener(v -> VideoUtils.hookShare(this, item, "视频"));
        play(item);
    }

    protected void play(VideoItem item) {
        // Prepares the player with the source and title, with caching on, then starts playback at
        // once.
        player.setUp(item.getVideo_src(), true, item.getVideo_title());
        player.startPlayLogic();
    }

    protected void openRelated(VideoItem item) {
        // Opens a new detail screen for the related video's id.
        StartVideoDetailUtil.startVideoActivity(this, item.getVideo_id());
    }

    @Override
    protected void onPause() {
        // Pauses the shared player manager while the screen is not in front.
        GSYVideoManager.onPause();
        super.onPause();
    }
}
