package com.pelbelio.news.mobile.live_xm;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelio.news.mobile.live_xm.adapter.LiveCommentAdapter;
import com.pelbelio.news.mobile.live_xm.network.Api;
import com.pelbelio.news.mobile.live_xm.pojo.LiveCommentRes;
import com.pelbelio.news.mobile.live_xm.pojo.LiveDetailsRes;
import com.pelbelio.news.mobile.live_xm.util.CommonUtils;
import com.pelbelio.news.mobile.live_xm.util.FootprintUtils;
import com.pelbelio.news.mobile.live_xm.util.ServerConfig;
import com.pelbelio.news.mobile.live_xm.util.ShareUtil;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * A live's player screen ("PARAM_LIVE_ID"): the live's stream (its preview before it starts), its
 * title and summary, a share button and its comments.
 */
public class VideoNewPlayActivity extends LiveTitleActivity {
    private List<LiveCommentRes.Comment> comments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentWithTitle(R.layout.live_xm_activity_player);
        findViewById(R.id.comment_btn).setVisibility(View.GONE);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        LiveCommentAdapter adapter = new LiveCommentAdapter(comments);
        recyclerView.setAdapter(adapter);
        int liveId = getIntent().getIntExtra("PARAM_LIVE_ID", 0);
        String userId = ServerConfig.getUserId(this);
        disposables.add(Api.getInstance().service.getLiveDetails(liveId, userId, CommonUtils.getUniqueCode(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::show, Throwable::printStackTrace));
        disposables.add(Api.getInstance().service.getCommentList(liveId, 1, 20, userId, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    comments.addAll(res.data);
                    adapter.notifyDataSetChanged();
                }, Throwable::printStackTrace));
    }

    private void show(LiveDetailsRes res) {
        setText(R.id.tv_title, res.getTitle());
        setText(R.id.video_title, res.getTitle());
        setText(R.id.video_intro, res.getSummary());
        findViewById(R.id.title_share).setOnClickListener(v -> ShareUtil.shareLive(this, res));
        StandardGSYVideoPlayer player = findViewById(R.id.video_player);
        player.setUp(res.liveStatus == 0 ? res.previewUrl : res.playUrl, false, res.getTitle());
        player.startPlayLogic();
        FootprintUtils.addLiveFootprint(this, res.getId(), res.getTitle(), null, res.startTime);
    }
}
