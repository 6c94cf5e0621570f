/*
 * Shows a paged, vertically scrolling list of information items for one class id inside a
 * pull-to-refresh and load-more layout. The first lazy load triggers an auto refresh, and the
 * refresh listener resets the page to 1 and fetches it. Load-more requests use the same mPage
 * counter. The response handler clears the list for page 1, appends the results, advances the
 * counter and tells the layout whether more pages remain.
 */
package com.pelnelix.ventures.tm_qing_news.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.Disposables;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.network.Api;
import com.pelnelix.ventures.tm_qing_news.widget.NewsRectBannerSpace;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class TagFragment extends LazyFragment {

    /**
     * Number of items requested per page.
     */
    private static final int PAGE_SIZE = 10;

    private RecyclerView mRecyclerView;

    private MultiTypeAdapter mAdapter;

    private RefreshLayout mRefreshLayout;

    private Disposables mDisposables;

    /**
     * Next page to request, counted from 1; it is reset by refresh and advanced only after a
     * successful response.
     */
    private int mPage;

    /**
     * Class id sent with every request; it is 0 when the arguments carry no "class_id".
     */
    private long mClassId;

    public static TagFragment newInstance(long classId) {
        TagFragment fragment = new TagFragment();
        Bundle args = new Bundle();
        args.putLong("class_id", classId);
        fragment.setArguments(args);
        return fragment;
    }

    public TagFragment() {
        mDisposables = new Disposables();
        mPage = 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tm_qing_news_fragment_page, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            mClassId = getArguments().getLong("class_id");
        }
        // The inflated root itself is cast, so the layout's root view must implement
        // RefreshLayout.
        mRefreshLayout = (RefreshLayout) view;
        mRecyclerView = view.findViewById(R.id.recycler_view);
        initRefreshAndLoad(view.getContext());
        initRecyclerView();
    }

    private void initRefreshAndLoad(Context context) {
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(context));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(context));
        mRefreshLayout.setFooterHeight(80);
        mRefreshLayout.setEnableAutoLoadMore(true);
        mRefreshLayout.setEnableScrollContentWhenLoaded(true);
        //刷新和加载时不禁止操作列表内容
        mRefreshLayout.setDisableContentWhenRefresh(false);
        mRefreshLayout.setDisableContentWhenLoading(false);
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // Resetting to 1 makes the response handler clear the old items before adding the new
            // ones.
            mPage = 1;
            loadData();
        });

        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            loadData();
        });
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        mAdapter = new MultiTypeAdapter();
        mAdapter.setItems(new Items());
        CommonUtils.registerTitle(mAdapter);
        CommonUtils.registerDecoration(mAdapter);

        CommonUtils.registerInformationNoTag(mAdapter, false);
        CommonUtils.registerPlates(mAdapter, null);
        CommonUtils.registerDiscoverTitle(mAdapter);

        mRecyclerView.addItemDecoration(new NewsRectBannerSpace(getContext()));
        mRecyclerView.setAdapter(mAdapter);
    }

    private void loadData() {
        String userId = ServerConfig.getUserId(getContext());
        Disposable disposable = Api.getInstance().service
                .getInformationListByClass(mClassId, mPage, userId, PAGE_SIZE, 1, null, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    // The adapter's own list is changed in place and then redrawn by
                    // notifyDataSetChanged.
                    Items items = (Items) mAdapter.getItems();
                    if (mPage == 1) {
                        items.clear();
                        mRefreshLayout.finishRefresh();
                    }
                    if (res.page.list != null && !res.page.list.isEmpty()) {
                        items.addAll(res.page.list);
                    }
                    // The counter moves past the page just loaded; with totalPage 3, loading page
                    // 3 sets mPage to 4, which is greater than 3, so loading ends with no more
                    // data.
                    mPage += 1;
                    if (mPage > res.page.totalPage) {
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        mRefreshLayout.finishLoadMore(300);
                    }

                    mAdapter.notifyDataSetChanged();
                }, throwable -> {
                    // On failure mPage is not advanced, so the next refresh or load-more requests
                    // the same page again.
                    if (mPage == 1) {
                        mRefreshLayout.finishRefresh(false);
                    } else {
                        mRefreshLayout.finishLoadMore(false);
                    }

                    throwable.printStackTrace();
                });

        mDisposables.add(disposable);
    }

    @Override
    protected void loadLazyData() {
        // Auto refresh runs the refresh listener, so the first load always requests page 1.
        mRefreshLayout.autoRefresh();
    }

    @Override
    public void onDestroyView() {
        // Disposing pending requests stops a late response from updating a list whose view has
        // been destroyed.
        mDisposables.clear();
        super.onDestroyView();
    }
}
