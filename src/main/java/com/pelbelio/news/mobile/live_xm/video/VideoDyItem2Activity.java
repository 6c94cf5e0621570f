/*
 * Short-video pager fed by an explicit array of video ids. Instead of asking for a list, it
 * fetches each id's detail in turn and shows the results in the inherited pager, opening at a
 * given position.
 */
package com.pelbelio.news.mobile.live_xm.video;

import com.pelbelio.news.mobile.live_xm.network.Api;
import com.pelbelio.news.mobile.live_xm.util.ServerConfig;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The short-video pager over the given videos ("video_ids_array"), opened at the one at
 * "video_current".
 */
public class VideoDyItem2Activity extends VideoDyItemActivity {

    @Override
    protected void load() {
        // The ids arrive as an int array; when it is missing, the range below is empty and the
        // pager gets no videos.
        int[] ids = getIntent().getIntArrayExtra("video_ids_array");
        // An index into the fetched list, not a video id; it defaults to the first page.
        int current = getIntent().getIntExtra("video_current", 0);
        String userId = ServerConfig.getUserId(this);
        // concatMap asks for one detail at a time in array order, so item i matches ids[i]. toList
        // emits only after every request ends, and one failed request fails the whole list, so
        // nothing is shown.
        disposables.add(Observable.range(0, ids == null ? 0 : ids.length)
                .concatMap(i -> Api.getInstance().service.getVideoDetail(ids[i], userId, "0", 0))
                .map(res -> res.videoItem)
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(items -> show(items, current), Throwable::printStackTrace));
    }
}
