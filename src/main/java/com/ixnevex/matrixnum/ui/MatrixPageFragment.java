/*
 * Holds a refreshable, pageable list for its subclasses. Refresh sets the page back to 1 and
 * loadData replaces the items, while a pull-up loads the next page and appends to them. The items
 * list is shared with the subclass's adapter, which is told after each change. Requests run on the
 * IO scheduler, answers are handled on the main thread, and they are dropped when the view is
 * destroyed.
 */
package com.ixnevex.matrixnum.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.utils.Disposables;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged list: pull to refresh loads page 1 in place of the list, pulling up adds the next page.
 * An empty page ends loading more. Subclasses give the adapter and the request for one page.
 */
public abstract class MatrixPageFragment<T> extends LazyFragment {

    protected SmartRefreshLayout refreshLayout;
    protected RecyclerView recyclerView;
    /**
     * The list that subclass adapters are built on; it is cleared and filled in place, never
     * replaced, so those adapters keep seeing it.
     */
    protected List<T> items = new ArrayList<>();
    protected Disposables disposables = new Disposables();
    private RecyclerView.Adapter<?> adapter;
    /**
     * The next page to ask for. It advances only after a page with items arrives.
     */
    private int mPage = 1;

    protected abstract RecyclerView.Adapter<?> createAdapter();

    protected abstract Observable<List<T>> request(int page);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.matrix_water_full_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.water_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
        refreshLayout.setRefreshHeader(new ClassicsHeader(view.getContext()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(view.getContext()));
        // Loading more starts only when the user pulls up, not on reaching the end of the list.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshListener(layout -> {
            mPage = 1;
            loadData();
        });
        refreshLayout.setOnLoadMoreListener(layout -> loadData());
    }

    /**
     * Loads when the page is shown: through the pager's visibility hint, or on resume where the
     * pager resumes only its current page.
     */
    @Override
    protected void loadLazyData() {
        // An auto refresh only happens while nothing is loaded, so showing or resuming the page
        // again keeps the rows it already has.
        if (items.isEmpty()) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadLazyData();
    }

    protected void loadData() {
        // The page is captured when the request starts, so the answer is handled for the page it
        // asked for. Example: page 1 brings 10 items, so mPage becomes 2. If page 2 then comes
        // back empty, no-more-data is shown and mPage stays 2.
        int page = mPage;
        disposables.add(request(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    // Only a page-1 answer ends the refresh and drops the old rows, so the new
                    // rows replace them instead of adding to them.
                    if (page == 1) {
                        refreshLayout.finishRefresh();
                        items.clear();
                    }
                    if (list.isEmpty()) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        refreshLayout.finishLoadMore();
                        items.addAll(list);
                        mPage = page + 1;
                    }
                    adapter.notifyDataSetChanged();
                }, throwable -> {
                    throwable.printStackTrace();
                    // On failure both refresh and load more are ended as failed, so neither
                    // indicator keeps spinning; mPage is left as it was.
                    refreshLayout.finishRefresh(false);
                    refreshLayout.finishLoadMore(false);
                }));
    }

    @Override
    public void onDestroyView() {
        // Requests still running are disposed, so no answer reaches the views once they are gone.
        disposables.clear();
        super.onDestroyView();
    }
}
