/*
 * Lists one account's short videos, page by page, in two staggered columns; MatrixPageFragment
 * does the loading and the account id comes from the arguments.
 */
package com.ixnevex.matrixnum.ui;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ixnevex.matrixnum.bean.VideoItem;
import com.ixnevex.matrixnum.binder.adapter.ShortWaterAdapter;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.network.Api;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * An account's short videos in two staggered columns.
 */
public class ShortWaterPullFragment extends MatrixPageFragment<VideoItem> {

    /**
     * The account id is the only argument; the adapter and the request read it back from there.
     */
    public static ShortWaterPullFragment newInstance(int matrixId) {
        ShortWaterPullFragment fragment = new ShortWaterPullFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("matrix_id", matrixId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This replaces the single-column layout manager that the parent sets in onViewCreated,
        // and the adapter is kept.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        // The account id is handed to the adapter together with the shared items list.
        return new ShortWaterAdapter(getContext(), items, 0, 0, getArguments().getInt("matrix_id"));
    }

    @Override
    protected Observable<List<VideoItem>> request(int page) {
        // A response without a list gives an empty list, which ends loading more.
        return Api.getInstance().service.getShortVideoByMatrix(getArguments().getInt("matrix_id"), page, ServerConfig.getUserId(getContext()))
                .map(resp -> resp.list == null ? new ArrayList<>() : resp.list);
    }
}
