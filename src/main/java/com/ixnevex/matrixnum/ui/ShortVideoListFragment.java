package com.ixnevex.matrixnum.ui;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ixnevex.matrixnum.bean.VideoItem;
import com.ixnevex.matrixnum.binder.adapter.ShortWaterAdapter;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.config.ServerConfig;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * 短视频 channel: all media accounts' short videos in two staggered columns; a tap opens the short
 * video pager at the tapped one, on the page last listed.
 */
public class ShortVideoListFragment extends MatrixPageFragment<VideoItem> {

    private ShortWaterAdapter adapter;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        return adapter = new ShortWaterAdapter(getContext(), items, 0, 0, 0);
    }

    @Override
    protected Observable<List<VideoItem>> request(int page) {
        return Api.getInstance().service.getShotVideoList(0, 1, ServerConfig.getUserId(getContext()), 0, page)
                .map(resp -> resp.databean == null || resp.databean.getList() == null ? new ArrayList<VideoItem>() : resp.databean.getList())
                // the page of the videos last listed, where the pager looks for the tapped one
                .doOnNext(list -> {
                    if (!list.isEmpty()) adapter.setmPage(page);
                });
    }
}
