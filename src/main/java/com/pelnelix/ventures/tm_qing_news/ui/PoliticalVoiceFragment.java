/*
 * Lazily loaded page that shows a header image and a paged list of items for one plate. The root
 * view is cached and reused when the view is recreated. needBuild records whether onCreateView
 * just inflated a new view, and the views are wired only in that case. The loadLazyData hook
 * triggers an auto-refresh when the view is new or the list is empty. A refresh fetches the first
 * page from the index list, and load-more fetches later pages by mPage. Every subscription goes
 * into disposables, which is cleared in onDestroy.
 */
package com.pelnelix.ventures.tm_qing_news.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.adapter.PoliticalVoiceAdapter;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.Disposables;
import com.pelnelix.ventures.tm_qing_news.common.RoundTransformation;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.network.Api;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class PoliticalVoiceFragment extends LazyFragment {

    private SmartRefreshLayout refreshLayout;
    private ImageView imageHead;
    private RecyclerView mRecycler;
    private PoliticalVoiceAdapter adapter;
    private String userId;
    private int plateId;
    /**
     * Number of items requested per load-more call.
     */
    private static int PAGE_SIZE = 10;
    private final Disposables disposables = new Disposables();
    /**
     * Next page to request. It is 1 until a first refresh returns plates, becomes 2 after that,
     * and goes up by one after each successful load-more.
     */
    private int mPage = 1;
    @Nullable
    private View rootView;
    /**
     * True only when onCreateView has just inflated a new root view, and false when the cached
     * view is returned.
     */
    private boolean needBuild;

    @Override
    protected void loadLazyData() {
        // autoRefresh fires the refresh listener set in initRefreshAndLoad, which resets mPage and
        // fetches the first page.
        if (needBuild || (adapter != null && adapter.getItemCount() <= 0)) {
            refreshLayout.autoRefresh();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is kept for the fragment's lifetime, so a returning view reuses the same
        // widgets and list contents.
        needBuild = rootView == null;
        if (needBuild) {
            rootView = inflater.inflate(R.layout.fragment_tm_qing_news_political_voice, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A reused view already has its listeners and adapter in place.
        if (!needBuild) return;
        refreshLayout = view.findViewById(R.id.refreshLayout);
        imageHead = view.findViewById(R.id.image_head);
        mRecycler = view.findViewById(R.id.recycler);
        userId = ServerConfig.getUserId(view.getContext());
        Bundle arguments = getArguments();
        if (arguments != null) {
            plateId = arguments.getInt("plate_id");
            String icon = arguments.getString("icon");
            // The header icon is loaded with corners rounded by 8dp.
            Glide.with(view.getContext()).load(icon).apply(new RequestOptions().transform(new RoundTransformation(CommonUtils.dip2px(view.getContext(), 8)))).into(imageHead);
        }
        initRefreshAndLoad(view.getContext());
        mRecycler.setLayoutManager(new LinearLayoutManager(view.getContext()));
        mRecycler.setNestedScrollingEnabled(false);
        adapter = new PoliticalVoiceAdapter();
        mRecycler.setAdapter(adapter);
    }

    private void initRefreshAndLoad(Context context) {
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        refreshLayout.setRefreshFooter(new ClassicsFooter(context));
        refreshLayout.setFooterHeight(80);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        // Keeps the content scrollable while a refresh or a load-more is running.
        refreshLayout.setDisableContentWhenRefresh(false);
        refreshLayout.setDisableContentWhenLoading(false);
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            // The refresh restarts paging at page 1 before the request is made.
            mPage = 1;
            getFirstData();
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> loadMore());

    }

    private void getFirstData() {
        // The first page comes from the index-list endpoint, and only the serviceLists of the
        // first returned plate are shown. mPage is still 1 when passed to the adapter.
        Disposable disposable = Api.getInstance().service.getIndexList(plateId, userId, null, 1).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(plates -> {
            if (plates.plateList != null && !plates.plateList.isEmpty()) {
                adapter.addList(plates.plateList.get(0).serviceLists, mPage);
                // Later load-more requests start at page 2. If no plate comes back, mPage stays 1.
                mPage = 2;
            }
            // The refresh animation is finished whether or not any data arrived.
            refreshLayout.finishRefresh();
        }, throwable -> {
            refreshLayout.finishRefresh(false);
            throwable.printStackTrace();
        });
        disposables.add(disposable);
    }

    private void loadMore() {
        Disposable disposable = Api.getInstance().service.getInformationList(plateId, mPage, userId, PAGE_SIZE, 1, null, "").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(informationRes -> {
            // A null list ends the load as failed and leaves mPage unchanged, so the next attempt
            // asks for the same page.
            if (informationRes.page.list == null) {
                refreshLayout.finishLoadMore(false);
                return;
            }
            adapter.addList(informationRes.page.list, mPage);

            // The page counter is incremented before the comparison. With totalPage 3, loading
            // page 3 makes mPage 4, which is greater than 3, so no more data is signalled. Loading
            // page 2 makes it 3, which is not greater, so more stays available.
            if (++mPage > informationRes.page.totalPage) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                // The footer closes after a 300 ms delay.
                refreshLayout.finishLoadMore(300);
            }
        }, throwable -> {
            refreshLayout.finishLoadMore(false);
            throwable.printStackTrace();
        });
        disposables.add(disposable);
    }

    @Override
    public void onDestroy() {
        // Disposes pending requests so their callbacks do not touch views after the fragment is
        // destroyed.
        disposables.clear();
        super.onDestroy();
    }
}
