package com.pelnelix.ventures.tm_qing_news.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.Disposables;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.network.Api;
import com.pelnelix.ventures.tm_qing_news.widget.NewsRectBannerSpace;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * The page of a plain news channel: the plate's articles (plate_id), pulled to refresh and paged
 * as the list ends; a tap opens an article through its row.
 */
public class TMNewsPageFragment extends LazyFragment {

    private static final int PAGE_SIZE = 20;

    private RefreshLayout refreshLayout;
    private MultiTypeAdapter adapter;
    private final Items items = new Items();
    private final Disposables disposables = new Disposables();
    private int plateId;
    private int page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tm_qing_news_fragment_page, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        plateId = getArguments() != null ? getArguments().getInt("plate_id") : 0;
        refreshLayout = (RefreshLayout) view;
        refreshLayout.setRefreshHeader(new ClassicsHeader(view.getContext()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(view.getContext()));
        refreshLayout.setOnRefreshListener(layout -> {
            page = 1;
            loadData();
        });
        refreshLayout.setOnLoadMoreListener(layout -> loadData());

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        adapter = new MultiTypeAdapter(items);
        CommonUtils.registerInformationNoTag(adapter, true);
        recyclerView.addItemDecoration(new NewsRectBannerSpace(view.getContext()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void loadLazyData() {
        loadData();
    }

    private void loadData() {
        disposables.add(Api.getInstance().service
                .getInformationList(plateId, page, ServerConfig.getUserId(getContext()), PAGE_SIZE, 1, null, ServerConfig.areaCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    if (page == 1) {
                        items.clear();
                        refreshLayout.finishRefresh();
                    }
                    if (res.page != null && res.page.list != null) {
                        items.addAll(res.page.list);
                    }
                    page++;
                    if (res.page == null || page > res.page.totalPage) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                    adapter.notifyDataSetChanged();
                }, throwable -> {
                    refreshLayout.finishRefresh(false);
                    refreshLayout.finishLoadMore(false);
                }));
    }

    @Override
    public void onDestroyView() {
        disposables.clear();
        super.onDestroyView();
    }
}
