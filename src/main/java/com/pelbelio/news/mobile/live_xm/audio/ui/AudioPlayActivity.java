/*
 * Plays an audio album given by theme_id on the player layout, with its video view and comment
 * button hidden. Album info fills the title, the description and the share button. Episodes load
 * ten per request into episodes, and the whole list goes to the adapter after each change. A tap
 * plays an episode through AudioDetailsActivity.playAudio and marks it alone as playing; a tap one
 * past the last episode requests the next page, and the first page starts episode 0.
 */
package com.pelbelio.news.mobile.live_xm.audio.ui;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelio.news.mobile.live_xm.LiveTitleActivity;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.adapter.AlbunVideoAdapter;
import com.pelbelio.news.mobile.live_xm.network.Api;
import com.pelbelio.news.mobile.live_xm.pojo.VideoItem;
import com.pelbelio.news.mobile.live_xm.video.utils.VideoUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * An audio album ("theme_id"): its name and description, a share button, and its episodes a page
 * at a time; the first episode plays on the app's audio player, a tap plays another (marked as
 * playing), and the last row loads the next page.
 */
public class AudioPlayActivity extends LiveTitleActivity {
    private static final int PAGE_SIZE = 10;
    private AlbunVideoAdapter adapter = new AlbunVideoAdapter();
    private List<VideoItem> episodes = new ArrayList<>();
    private int themeId;
    /**
     * Pages loaded so far; each request asks for page + 1, so the first request asks for page 1.
     */
    private int page;
    private int total;
    /**
     * Set while a page request is in flight, so repeated taps on the load row send only one
     * request.
     */
    private boolean loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentWithTitle(R.layout.live_xm_activity_player);
        findViewById(R.id.video_player).setVisibility(View.GONE);
        findViewById(R.id.comment_btn).setVisibility(View.GONE);
        themeId = getIntent().getIntExtra("theme_id", 0);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter);
        adapter.setAlbumItemListener(position -> {
            // A position equal to the episode count lies past the last episode, which this screen
            // treats as the request for more.
            if (position == episodes.size()) {
                loadPage();
            } else {
                play(position);
            }
        });
        disposables.add(Api.getInstance().service.themeInfoFront(themeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    setText(R.id.tv_title, res.data.getTheme_name());
                    setText(R.id.video_intro, res.data.getDescription());
                    findViewById(R.id.title_share).setOnClickListener(v -> VideoUtils.shareAudiio(this, res.data));
                }, Throwable::printStackTrace));
        loadPage();
    }

    private void loadPage() {
        if (loading) {
            return;
        }
        loading = true;
        disposables.add(Api.getInstance().service.listsFront(themeId, PAGE_SIZE, page + 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> loading = false)
                .subscribe(res -> {
                    // doFinally clears loading after success or error, but page only advances on
                    // success, so after a failed request the next tap asks for the same page
                    // again.
                    page++;
                    total = res.total;
                    episodes.addAll(res.data);
                    adapter.addList(episodes, total);
                    // Only the first page starts playback, and only when it brought episodes.
                    if (page == 1 && !episodes.isEmpty()) {
                        play(0);
                    }
                }, Throwable::printStackTrace));
    }

    private void play(int position) {
        // Clearing every flag first leaves exactly the chosen episode marked as playing.
        for (VideoItem episode : episodes) {
            episode.setPlaying(false);
        }
        VideoItem item = episodes.get(position);
        item.setPlaying(true);
        adapter.addList(episodes, total);
        setText(R.id.video_title, item.getVideo_title());
        AudioDetailsActivity.playAudio(item.getVideo_src());
    }
}
