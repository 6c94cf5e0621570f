/*
 * Paged list of one plate's videos, loaded the first time the fragment becomes visible, with pull
 * to refresh and load more. Pulling down resets page to 1 and reloads. Pulling up fetches the page
 * number held in page. Each response replaces or extends mList and advances page only when it
 * brought videos. register and layoutManager are the hooks subclasses use to change how rows look
 * and how they are laid out.
 */
package com.pelbelio.news.mobile.live_xm.video.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelio.news.mobile.live_xm.LazyFragment;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.network.Api;
import com.pelbelio.news.mobile.live_xm.network.Disposables;
import com.pelbelio.news.mobile.live_xm.pojo.VideoItem;
import com.pelbelio.news.mobile.live_xm.util.ServerConfig;
import com.pelbelio.news.mobile.live_xm.video.utils.VideoUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 点播视频: the videos of a plate ("plate_id"), a page at a time; pull down reloads page 1, pull up
 * adds the next page. A tap opens the video's detail.
 */
public class VideoListFragment extends LazyFragment {
    /**
     * Videos asked for in each page request.
     */
    private static final int PAGE_SIZE = 10;

    protected SmartRefreshLayout refreshLayout;
    protected RecyclerView rvList;
    protected MultiTypeAdapter adapter;
    private final List<Object> mList = new ArrayList<>();
    private final Disposables disposables = new Disposables();
    /**
     * Plate id from the "plate_id" argument; it stays 0 when there are no arguments.
     */
    private int mPlateId;
    /**
     * Next page to request, starting at 1; it moves on only after a non-empty response.
     */
    private int page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragement_list_live_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs before register, which the rows depend on.
        VideoUtils.initModule(getContext());
        if (getArguments() != null) {
            mPlateId = getArguments().getInt("plate_id");
        }
        rvList = view.findViewById(R.id.cd_recycle_view);
        refreshLayout = view.findViewById(R.id.cd_swipe_refresh_layout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        // getList changes mList, then calls notifyDataSetChanged.
        adapter = new MultiTypeAdapter(mList);
        register(adapter);
        rvList.setLayoutManager(layoutManager());
        rvList.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(layout -> {
            // A refresh always starts again from page 1; getList clears the old rows once page 1
            // answers.
            page = 1;
            getList();
        });
        // Load more asks for the page currently held in page, without changing it first.
        refreshLayout.setOnLoadMoreListener(layout -> getList());
    }

    /** the rows of the list: each video in the row of its style */
    protected void register(MultiTypeAdapter adapter) {
        // Leaves it to VideoUtils to choose the binder for each video by style; subclasses
        // override to use one card layout.
        VideoUtils.registerItem(adapter, null);
    }

    protected RecyclerView.LayoutManager layoutManager() {
        // One column by default; subclasses return a grid.
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected void loadLazyData() {
        // Loads only when the list is empty, so becoming visible again does not reload rows
        // already shown.
        if (mList.isEmpty()) {
            // Triggers the refresh listener, which resets page to 1 and calls getList.
            refreshLayout.autoRefresh();
        }
    }

    private void getList() {
        // Keeps the page this request is for, so the response uses it even if page changes
        // meanwhile.
        int current = page;
        disposables.add(Api.getInstance().service.getVideoMoreList(mPlateId, current, PAGE_SIZE, ServerConfig.getUserId(getContext()), 1, "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    // A null data list counts as empty.
                    List<VideoItem> videos = res.data == null ? new ArrayList<>() : res.data;
                    // Only an answer for page 1 ends the refresh and replaces the rows.
                    if (current == 1) {
                        refreshLayout.finishRefresh();
                        mList.clear();
                    }
                    // An empty page marks the end of the list; page does not move, so pulling up
                    // again asks for the same page.
                    if (videos.isEmpty()) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        refreshLayout.finishLoadMore();
                        mList.addAll(videos);
                        // Sets page to the next page after this one: after a full page 3, page
                        // becomes 4.
                        page = current + 1;
                    }
                    adapter.notifyDataSetChanged();
                }, throwable -> {
                    throwable.printStackTrace();
                    refreshLayout.finishRefresh(false);
                    refreshLayout.finishLoadMore(false);
                }));
    }

    @Override
    public void onDestroyView() {
        // Dropping requests keeps late responses from touching views after they are destroyed.
        disposables.clear();
        super.onDestroyView();
    }
}
