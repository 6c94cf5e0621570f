/*
 * Shows the image-and-text posts of one live broadcast in a vertical list and keeps them current
 * by polling every 30 seconds. Lazy load fetches the list, and the first non-empty result fills
 * the adapter and creates the polling task. Each poll replaces the adapter data and reschedules
 * itself while the page is resumed. onResume runs a poll after 400 ms, onPause removes the pending
 * one, and onDetach stops polling and releases the subscriptions.
 */
package com.pelbelio.news.mobile.live_xm;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelio.news.mobile.live_xm.adapter.PicLiveAdapter;
import com.pelbelio.news.mobile.live_xm.network.Api;
import com.pelbelio.news.mobile.live_xm.network.Disposables;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class PicLiveFragment extends LazyFragment {
    /**
     * One large page, so the whole list comes back in a single request.
     */
    private static final int PAGE_SIZE = 999;
    private int mLiveId;
    private PicLiveAdapter picLiveAdapter;
    private RecyclerView recyclerView;
    private Disposables disposables = new Disposables();
    private int mPage = 1;
    /**
     * Bound to the looper of the thread that constructs the fragment; polls run there.
     */
    private Handler handler = new Handler();
    private static final long DELAY_MILLIS = 30000;//30秒轮询一次
    /**
     * Null until the first non-empty load and again after onDetach; onResume checks it before
     * restarting polling.
     */
    private Runnable queryTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.live_fragment_pic_live, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (getArguments() != null) {
            mLiveId = getArguments().getInt("liveId");
        }
        // The layout root itself is the RecyclerView, which this cast relies on.
        recyclerView = (RecyclerView) view;
        picLiveAdapter = new PicLiveAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(picLiveAdapter);
    }

    private void getFirstLiveImageTextList() {
        Disposable disposable = Api.getInstance().service.getLiveImageTextList(mLiveId, PAGE_SIZE, mPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result.data != null && result.data.list != null && !result.data.list.isEmpty()) {
                        picLiveAdapter.setData(result.data.list);
                        picLiveAdapter.notifyDataSetChanged();
                        handler.removeCallbacks(queryTask);
                        // Polling starts only after the first non-empty result. An empty or failed
                        // first load leaves queryTask null, and nothing is polled. A paused page
                        // starts it when it resumes.
                        queryTask = () -> refreshLiveImageTextList();
                        if (isResumed()) {
                            handler.postDelayed(queryTask, DELAY_MILLIS);
                        }
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                });
        disposables.add(disposable);
    }

    private void refreshLiveImageTextList() {
        //订阅过多时统一清理
        if(disposables.size() >= 30){
            disposables.clear();
        }
        Disposable disposable = Api.getInstance().service.getLiveImageTextList(mLiveId, PAGE_SIZE, mPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // The next poll is scheduled before the data is checked, so polling continues
                    // on empty results and on errors, while the page shows.
                    if (isResumed()) {
                        handler.postDelayed(queryTask, DELAY_MILLIS);
                    }
                    // A null queryTask means the fragment has detached, so a late result does not
                    // touch the adapter.
                    if(queryTask!=null && result.data != null && result.data.list != null && !result.data.list.isEmpty()){
                        //直接重置数据
                        picLiveAdapter.setData(result.data.list);
                        picLiveAdapter.notifyDataSetChanged();
                    }
                }, throwable -> {
                    if (isResumed()) {
                        handler.postDelayed(queryTask, DELAY_MILLIS);
                    }
                });
        disposables.add(disposable);
    }

    @Override
    public void onDetach() {
        //清除所有轮询的任务
        handler.removeCallbacks(queryTask);
        queryTask=null;
        disposables.clear();
        super.onDetach();
    }

    @Override
    protected void loadLazyData() {
        //加载初始图文直播数据
        getFirstLiveImageTextList();
    }

    @Override
    public void onResume() {
        super.onResume();
        //页面恢复时，把轮询的任务取消，马上重新轮询执行一个请求，保持数据最新
        if (queryTask != null) {
            handler.removeCallbacks(queryTask);
            // A short delay gives a near-immediate poll after returning, replacing any pending
            // one.
            handler.postDelayed(queryTask, 400);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        //页面离开时，把轮询取消，节省资源
        handler.removeCallbacks(queryTask);
    }

}
