/*
 * Full-screen pager of short videos, one per page, where the page on screen plays. load fetches
 * one list of up to PAGE_SIZE videos, either for a plate or for a short-video category. show
 * appends the videos, moves to the start page and plays it. The current field links two paths:
 * play records the chosen position, and instantiateItem starts playback when that page's view is
 * built later. onDestroy drops pending requests and releases the players.
 */
package com.pelbelio.news.mobile.live_xm.video;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.network.Api;
import com.pelbelio.news.mobile.live_xm.network.Disposables;
import com.pelbelio.news.mobile.live_xm.pojo.VideoItem;
import com.pelbelio.news.mobile.live_xm.util.ServerConfig;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.ixnevex.fc.android.sdk.core.base.BaseActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * The short-video pager: one video a page, the page on screen plays. The videos are a plate's
 * ("platId") or a short-video list's ("cls" class, "type", "matrix_id", "page"), and the pager
 * opens at the one given as "indexId".
 */
public class VideoDyItemActivity extends BaseActivity {
    /**
     * Number of videos asked for in the single request made by load.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Holds the open requests; subclasses add theirs here too, and onDestroy clears them all.
     */
    protected final Disposables disposables = new Disposables();
    /**
     * Backing list of the pager adapter; show only ever appends to it.
     */
    private final List<VideoItem> videos = new ArrayList<>();
    private ViewPager pager;
    /** the page on screen, which plays once it is made */
    private int current = -1;

    /**
     * Builds each page from videos and tags it with its position, so play can find the page again
     * with findViewWithTag.
     */
    private final PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return videos.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself as the key object.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            VideoItem item = videos.get(position);
            View page = LayoutInflater.from(container.getContext()).inflate(R.layout.live_xm_item_dy, container, false);
            // The tag is the boxed position; findViewWithTag matches it by equals.
            page.setTag(position);
            ((TextView) page.findViewById(R.id.video_title)).setText(item.getVideo_title());
            StandardGSYVideoPlayer player = page.findViewById(R.id.video_player);
            // Prepares the player with the video's source and title; caching is turned on by the
            // true flag.
            player.setUp(item.getVideo_src(), true, item.getVideo_title());
            // Covers the case where play ran before this page existed: the page that was chosen
            // starts as soon as it is built.
            if (position == current) {
                player.startPlayLogic();
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the view that instantiateItem returned for this position.
            container.removeView((View) object);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_xm_activity_dy);
        findViewById(R.id.title_back).setOnClickListener(v -> finish());
        pager = findViewById(R.id.dy_pager);
        pager.setAdapter(adapter);
        // Swiping to a page makes that page play.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                play(position);
            }
        });
        // Called last, once the pager and its adapter are ready, because the response goes to
        // show, which uses pager.
        load();
    }

    /**
     * Picks the source from the intent. A positive "platId" fetches page 1 of that plate.
     * Otherwise the short-video list is fetched by "cls", "type", "matrix_id" and "page".
     * "indexId" is sent with either request and also picks the start page.
     */
    protected void load() {
        int indexId = getIntent().getIntExtra("indexId", 0);
        int platId = getIntent().getIntExtra("platId", 0);
        String userId = ServerConfig.getUserId(this);
        Observable<List<VideoItem>> list;
        if (platId > 0) {
            list = Api.getInstance().service.getVideoDyMoreList(platId, 1, PAGE_SIZE, indexId, userId, 1, 0)
                    .map(res -> res.data);
        } else {
            // The page extra is held to at least 1, so a missing or zero "page" asks for page 1.
            list = Api.getInstance().service.getShortVideoItems(getIntent().getIntExtra("cls", 0),
                    getIntent().getIntExtra("type", 0), getIntent().getIntExtra("matrix_id", 0), userId,
                    indexId, Math.max(1, getIntent().getIntExtra("page", 1)), PAGE_SIZE)
                    .map(res -> res.data);
        }
        disposables.add(list.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(items -> {
                    // Start is the last item whose id equals indexId, or 0 if none match. With ids
                    // 5, 8, 9 and indexId 8, start is 1.
                    int start = 0;
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i).getVideo_id() == indexId) {
                            start = i;
                        }
                    }
                    show(items, start);
                }, Throwable::printStackTrace));
    }

    /**
     * Shows the videos and plays the one at start.
     */
    protected void show(List<VideoItem> items, int start) {
        // Appends to any videos already shown, then tells the adapter before moving, so the target
        // position exists.
        videos.addAll(items);
        adapter.notifyDataSetChanged();
        // Jumps to start without animation.
        pager.setCurrentItem(start, false);
        // Starts the start page directly; if its view has not been built yet, current makes
        // instantiateItem start it instead.
        play(start);
    }

    private void play(int position) {
        // Recorded first, so a page built later for this position still plays.
        current = position;
        // findViewWithTag returns null when the page at this position is not built yet.
        View page = pager.findViewWithTag(position);
        if (page != null) {
            ((StandardGSYVideoPlayer) page.findViewById(R.id.video_player)).startPlayLogic();
        }
    }

    @Override
    protected void onDestroy() {
        // Dropping the requests keeps late responses from reaching the pager after destroy.
        disposables.clear();
        // Stops and releases every player in the shared video manager.
        GSYVideoManager.releaseAllVideos();
        super.onDestroy();
    }
}
