/*
 * Shows a four-column grid of the matrixInfos that getFieldMatrix returns under attent for one
 * field id and the current user id, fetched page by page. Pull-to-refresh and load-more both end
 * in loadData, which requests page mPage and appends the results to a list shared with the
 * adapter. Refresh and the two attention events first reset to page 1 and empty the list. A
 * missing or non-positive field id closes the host activity instead of loading. Requests collected
 * in disposables and the event bus registration are both released in onDestroyView.
 */
package com.ixnevex.matrixnum.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.ixnevex.fc.android.sdk.core.base.BaseFragment;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.MatrixInfo;
import com.ixnevex.matrixnum.binder.adapter.GridConcerAdapter;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.event.EventAddAttention;
import com.ixnevex.matrixnum.event.EventCancelAttention;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.utils.Disposables;
import com.ixnevex.matrixnum.utils.UITools;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GridConcerFragment extends BaseFragment {

    /**
     * Next page to request. It is reset to 1 on refresh and on attention events, and it advances
     * only when a page actually returns items.
     */
    private int mPage = 1;
    private RecyclerView mRecycler;
    private SmartRefreshLayout refreshLayout;
    /**
     * Read from the "field_id" argument. Bundle.getInt yields 0 when the key is absent, which the
     * positive check below treats as an error.
     */
    private int fieldId;
    private Disposables disposables = new Disposables();
    /**
     * The adapter holds this same list, so every change is made in place and followed by
     * notifyDataSetChanged.
     */
    private List<MatrixInfo> matrixInfoList = new ArrayList<>();
    private GridConcerAdapter concerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.matrix_layout_concer,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        mRecycler = view.findViewById(R.id.recycler_view);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(view.getContext(), 4);
        mRecycler.setLayoutManager(gridLayoutManager);
        // This registration is paired with unregister in onDestroyView. A second onViewCreated
        // without a destroy in between would register twice, which EventBus rejects.
        EventBus.getDefault().register(this);
        initRefreshAndLoad(view.getContext());
        // The adapter is created after the listeners are set. This works because the listeners
        // only read concerAdapter when they fire, and autoRefresh below happens after this line.
        concerAdapter = new GridConcerAdapter(matrixInfoList);
        mRecycler.setAdapter(concerAdapter);
        Bundle bundle = getArguments();
        if (bundle != null) {
            fieldId = bundle.getInt("field_id");
        }
        // A usable field id starts the first load through autoRefresh, which runs the refresh
        // listener. Otherwise a toast is shown and the activity is finished.
        if (fieldId > 0) {
            refreshLayout.autoRefresh();
        }else{
            UITools.toastShowLong(view.getContext(),getResources().getString(R.string.matrix_like_params_error));
            getActivity().finish();
        }
    }

    private void initRefreshAndLoad(Context context)
    {
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));//下拉刷新样式
        refreshLayout.setRefreshFooter(new ClassicsFooter(context));//上拉加载样式
        refreshLayout.setFooterHeight(80);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setDisableContentWhenRefresh(false);
        refreshLayout.setDisableContentWhenLoading(false);
        //下拉刷新监听
        refreshLayout.setOnRefreshListener( refreshLayout-> {
            // The list is emptied before the request, so the grid goes blank while page 1 loads.
            mPage = 1;
            matrixInfoList.clear();
            concerAdapter.notifyDataSetChanged();
            loadData();
        });
        //上拉加载监听
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
           // Load more keeps mPage, which already points past the last page that returned items.
           loadData();
        });
    }

    private void loadData()
    {
        Disposable disposable = Api.getInstance().service.getFieldMatrix(fieldId,ServerConfig.getUserId(getActivity()),null,mPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(fieldInfoBean -> {
                   // mPage == 1 identifies a refresh result. For example, if page 2 comes back
                   // with an empty list, the footer is finished with no more data and mPage stays
                   // 2.
                   if (mPage == 1)
                   {
                       refreshLayout.finishRefresh();
                   }else if (fieldInfoBean.attent == null || fieldInfoBean.attent.matrixInfos.isEmpty()){
                       refreshLayout.finishLoadMoreWithNoMoreData();
                   }else{
                       refreshLayout.finishLoadMore();
                   }
                   // Only a non-empty page is appended and advances mPage. An empty page leaves
                   // the list as it is.
                   if (fieldInfoBean.attent != null && !fieldInfoBean.attent.matrixInfos.isEmpty())
                   {
                       matrixInfoList.addAll(fieldInfoBean.attent.matrixInfos);
                       concerAdapter.notifyDataSetChanged();
                       mPage++;
                   }
                },throwable -> {
                    throwable.printStackTrace();
                    // On failure mPage is unchanged, so the next pull retries the same page.
                    // finishLoadMore(false) marks the load as unsuccessful.
                    if (mPage == 1)
                    {
                        refreshLayout.finishRefresh();
                    }else{
                        refreshLayout.finishLoadMore(false);
                    }
                });
        // Tracked so that onDestroyView can cancel a request that is still pending.
        disposables.add(disposable);
    }

    @Override
    public void onDestroyView() {
        // Pending requests are disposed before the view goes away, so no callback touches
        // refreshLayout or the adapter afterwards.
        disposables.clear();
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }


    /**
     * Another screen signalled an added attention, so the grid reloads from page 1 on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnAdd(EventAddAttention eventAddAttention)
    {
        mPage = 1;
        matrixInfoList.clear();
        concerAdapter.notifyDataSetChanged();
        loadData();
    }

    /**
     * The same full reload from page 1 runs when an attention is cancelled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnCancel( EventCancelAttention eventCancelAttention)
    {
        mPage = 1;
        matrixInfoList.clear();
        concerAdapter.notifyDataSetChanged();
        loadData();
    }


}
