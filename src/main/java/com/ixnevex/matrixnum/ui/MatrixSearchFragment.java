/*
 * Shows paged search results for a keyword, with pull-to-refresh and pull-up load-more. The
 * keyword comes from the fragment arguments or from setkeyWords. loadData asks for page mPage with
 * 20 items on the io scheduler and applies the reply on the main thread. Page 1 replaces the
 * accumulated list and later pages append to it, with mPage moving forward after each page that
 * has data. Attention add or cancel events from EventBus restart at page 1, and onDestroyView
 * clears the request subscriptions and unregisters from the bus.
 */
package com.ixnevex.matrixnum.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.ixnevex.fc.android.sdk.core.base.BaseFragment;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.MatrixInfo;
import com.ixnevex.matrixnum.binder.adapter.MaxtrixRecommBinder;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.event.EventAddAttention;
import com.ixnevex.matrixnum.event.EventCancelAttention;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.utils.Disposables;
import com.ixnevex.matrixnum.utils.MatrixnumUtis;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MatrixSearchFragment extends BaseFragment {
   
    private Disposables disposables=new Disposables();

    private RecyclerView mRecycler;
    /**
     * Next page to request. A new search, a refresh or an event sets it to 1, and it goes up by
     * one after each reply that carries a list.
     */
    private int mPage=1;
    private MaxtrixRecommBinder recommBinder;
    /**
     * Holds every page loaded so far, so the binder always gets the whole list and not just the
     * newest page.
     */
    private List<MatrixInfo> matrixInfos=new ArrayList<>();
    private RefreshLayout refreshLayout;
    /**
     * While this is null or empty, loadData returns without making a request.
     */
    private String keywords;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.matrix_layout_concer,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The guard matters because EventBus throws if the same subscriber registers twice, for
        // example when the view is created again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        MatrixnumUtis.initModule(getContext());
        refreshLayout = view.findViewById(R.id.refreshLayout);
        mRecycler = view.findViewById(R.id.recycler_view);
        initRefreshAndLoad(view.getContext());
        Bundle bundle=getArguments();
        if (bundle!=null) {
            keywords=bundle.getString("keywords");
        }
        ServerConfig.getHeader(view.getContext());
        mRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        recommBinder=new MaxtrixRecommBinder();
        mRecycler.setAdapter(recommBinder);
    }
    private void initRefreshAndLoad(Context context) {
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        refreshLayout.setRefreshFooter(new ClassicsFooter(context));
        refreshLayout.setFooterHeight(80);
        // With auto load-more off, the next page is requested only when the user pulls up.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setDisableContentWhenRefresh(false);
        refreshLayout.setDisableContentWhenLoading(false);
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            mPage = 1;
            loadData();
        });
        // mPage is not changed here because the last reply with data already moved it to the next
        // page.
        refreshLayout.setOnLoadMoreListener(refreshlayout -> loadData());
    }
    private void loadData() {
        if (TextUtils.isEmpty(keywords)) return;
       // For example, the first call with mPage 1 asks for up to 20 results, replaces the list
       // with them and sets mPage to 2. A later pull-up asks for page 2, appends it and leaves up
       // to 40 items.
       Disposable disposable= Api.getInstance().service.searchMatrix2(ServerConfig.getHeader(getContext()),
                keywords, ServerConfig.getUserId(getContext()),mPage,20).subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(bean->{
                        // mPage is raised only further down, so it still names the page just
                        // requested and picks which spinner to stop.
                        if (mPage == 1) {
                            matrixInfos.clear();
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        // A reply with no attent block or no list counts as the end of the results
                        // and turns off further loading.
                        if (bean.attent!=null&&bean.attent.matrixInfos!=null) {
                            matrixInfos.addAll(bean.attent.matrixInfos);
                            recommBinder.addList(matrixInfos, 2);
                            mPage++;
                        }else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
              },e->{
                   // mPage is left unchanged on error, so the next pull asks for the same page
                   // again.
                   if (mPage == 1) {
                       refreshLayout.finishRefresh();
                   } else {
                       refreshLayout.finishLoadMore();
                   }
                   e.printStackTrace();
              });
       disposables.add(disposable);
    }
   /**
    * A change in attention status may change the results, so the search reloads from page 1.
    */
   @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnAdd(EventAddAttention addAttention) {
        mPage=1;
        loadData();
   }
   @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnCancel(EventCancelAttention cancelAttention) {
        mPage=1;
       loadData();
   }

    @Override
    public void onDestroyView() {
        // The request subscriptions are given to disposables.clear() and the fragment leaves
        // EventBus, so no more attention events reach it once its view is gone.
        disposables.clear();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    public void setkeyWords(String keywords) {
        // A new search starts again from the first page.
        this.keywords=keywords;
        mPage=1;
        // The request starts at once, and its callbacks use refreshLayout and recommBinder, so
        // onViewCreated must already have run.
        loadData();
    }
}
