/*
 * Shows one paged list of political posts in a pull-to-refresh layout, fetching from a "new reply"
 * endpoint when the type argument is "new_reply" and from the latest-reply endpoint otherwise. The
 * root view is cached, so a view re-created later reuses the list, adapter and page counter. The
 * needBuild flag decides whether onViewCreated runs setup and whether loadLazyData starts a
 * refresh. A refresh resets mPage to 1 and loads, load-more continues from mPage, and each
 * response either replaces or extends the list. Subscriptions are collected and cleared in
 * onDestroyView.
 */
package com.ixnevex.matrixnum.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.BasePerPageResp;
import com.ixnevex.matrixnum.bean.NewPolitic;
import com.ixnevex.matrixnum.binder.PoliticReply1Binder;
import com.ixnevex.matrixnum.binder.PoliticReply3Binder;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.utils.Disposables;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 问政-最新回复/最新发布
 */
public class PoliticReplyFragment extends LazyFragment{
    private RecyclerView mRecycler;
    private RefreshLayout refreshLayout;
    private MultiTypeAdapter adapter;
    private View rootView;
    /**
     * True only when onCreateView inflated a new root this time; it gates setup in onViewCreated
     * and the automatic refresh in loadLazyData.
     */
    private boolean needBuild;
    /**
     * Only "new_reply" selects getNewReply; any other value, including null when no arguments were
     * set, uses getLatestReply.
     */
    private String type;
    /**
     * Next page to request, starting at 1; it is reset to 1 on refresh and incremented only after
     * a successful response, so a failed request asks for the same page again.
     */
    private int mPage = 1;
    private Disposables disposables = new Disposables();

    public static PoliticReplyFragment newInstance(String type) {
        Bundle args = new Bundle();
        // The type goes into the arguments bundle so it survives fragment re-creation;
        // onViewCreated reads it back under the same key.
        args.putString("type", type);
        PoliticReplyFragment fragment = new PoliticReplyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void loadLazyData() {
        //新建
        //适配器无数据
        if(needBuild || (adapter != null && adapter.getItemCount() <= 0)){
            // Triggers the refresh listener set in initRefreshAndLoad, which resets mPage and
            // calls loadData; refreshLayout must already be assigned by onViewCreated.
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //onCreateView只创建一次，下次调用直接拿缓存
        needBuild = rootView == null;
        // When rootView is reused, the same instance is returned with its adapter and page state
        // intact.
        if(needBuild){
            rootView = inflater.inflate(R.layout.matrix_person_item,container,false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //根据缓存的view为空，走view初始化
        if(!needBuild){
            return;
        }
        // The cast relies on the root of matrix_person_item being the RefreshLayout itself.
        refreshLayout = (RefreshLayout) view;
        mRecycler = view.findViewById(R.id.recycler_view);
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getString("type");
        }
        initRefreshAndLoad(view.getContext());
        initRecyclerView();
    }

    private void initRecyclerView() {
        mRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MultiTypeAdapter();
        Items items = new Items();
        adapter.setItems(items);
        // The linker returns an index into the binders given to to(): 0 picks PoliticReply1Binder,
        // 1 picks PoliticReply3Binder; for example 3 images give 1, while 1 image or a null list
        // gives 0.
        adapter.register(NewPolitic.class)
                .to(new PoliticReply1Binder(false), new PoliticReply3Binder(false))
                .withLinker((position, politic) -> {
                    if (politic.img != null && politic.img.size() > 1) {
                        return 1;
                    } else {
                        return 0;
                    }
                });
        mRecycler.setAdapter(adapter);
    }

    private void initRefreshAndLoad(Context context) {
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        refreshLayout.setRefreshFooter(new ClassicsFooter(context));
        refreshLayout.setFooterHeight(80);
        // With auto load-more off, the next page is fetched only when the user pulls up on the
        // footer.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setDisableContentWhenRefresh(false);
        refreshLayout.setDisableContentWhenLoading(false);
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            mPage = 1;
            loadData();
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            loadData();
        });
    }

    private void loadData() {
        // Pages are requested 10 items at a time.
        Observable<BasePerPageResp<NewPolitic>> hot = Api.getInstance().service.getLatestReply(mPage, 10);
        Disposable subscribe = (TextUtils.equals(type, "new_reply") ? Api.getInstance().service.getNewReply(mPage, 10) : hot)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((BasePerPageResp<NewPolitic> resp) -> {
                    // The cast holds because initRecyclerView set an Items instance as the
                    // adapter's list.
                    Items items = (Items) adapter.getItems();
                    // Page 1 is a refresh result, so the old items are cleared before appending
                    // and the list is replaced rather than extended.
                    if(mPage == 1){
                        items.clear();
                        refreshLayout.finishRefresh();
                    }else{
                        refreshLayout.finishLoadMore();
                    }
                    items.addAll(resp.circleResp.getData);
                    adapter.notifyDataSetChanged();
                    // For example current_page 3 and last_page 3 marks the footer as having no
                    // more data, which stops further load-more.
                    if (resp.circleResp.current_page >= resp.circleResp.last_page) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                    mPage++;
                }, (Throwable throwable) -> {
                    // On failure only the matching indicator is stopped; mPage is unchanged, so
                    // the next attempt repeats the same page.
                    if(mPage == 1){
                        refreshLayout.finishRefresh();
                    }else{
                        refreshLayout.finishLoadMore();
                    }
                    throwable.printStackTrace();
                });
        // Kept so onDestroyView can cancel requests still in flight before the views are gone.
        disposables.add(subscribe);
    }

    @Override
    public void onDestroyView() {
        disposables.clear();
        super.onDestroyView();
    }
}
