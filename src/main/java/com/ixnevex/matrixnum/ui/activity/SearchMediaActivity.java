/*
 * Shows paged search results for the key_word intent extra. onCreate wires the views and adapter,
 * then starts an automatic refresh. Both refresh and load-more end in searchMatrix: refresh first
 * resets mPage to 1, load-more keeps it. Each response is merged on the main thread into the
 * shared matrixInfos list, which is handed whole to the adapter, and mPage advances only after a
 * non-empty page.
 */
package com.ixnevex.matrixnum.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ixnevex.fc.android.sdk.core.base.BaseActivity;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.MatrixInfo;
import com.ixnevex.matrixnum.binder.adapter.MaxtrixRecommBinder;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.utils.Disposables;
import com.ixnevex.matrixnum.utils.UITools;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SearchMediaActivity extends BaseActivity {

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView recyclerView;
    private MaxtrixRecommBinder recommBinder;
    private Disposables disposables = new Disposables();
    private String keyWord;
    /**
     * Next page to request: 1 at start and after each refresh, then one higher after every
     * non-empty response.
     */
    private int mPage = 1;
    /**
     * Results from all loaded pages. It is cleared when page 1 arrives and always passed in full
     * to the adapter.
     */
    private List<MatrixInfo> matrixInfos = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.matrix_activity_search_media);
        UITools.initSecondTitleBar(this, findViewById(R.id.title_container));
        ImageView ivBack = findViewById(R.id.iv_back);
        TextView title = findViewById(R.id.title);
        recyclerView = findViewById(R.id.recyclerView);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        UITools.setImageColor(ivBack);
        UITools.setTitleColor(title);
        ivBack.setOnClickListener(view -> finish());
        initRefreshLayout();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recommBinder = new MaxtrixRecommBinder();
        recyclerView.setAdapter(recommBinder);
        // The extra is read before autoRefresh, so the first request already carries the keyword.
        // A missing extra leaves it null.
        keyWord = getIntent().getStringExtra("key_word");
        // The first load goes through the refresh listener, so the page reset and header animation
        // run as they do for a pull.
        mRefreshLayout.autoRefresh();
    }

    private void initRefreshLayout(){
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(this));
        mRefreshLayout.setFooterHeight(80);
        // More results load only when the user pulls the footer, not when scrolling reaches the
        // end.
        mRefreshLayout.setEnableAutoLoadMore(false);
        mRefreshLayout.setEnableScrollContentWhenLoaded(true); //设置加载更多后内容是否滚动
        mRefreshLayout.setDisableContentWhenRefresh(false);
        mRefreshLayout.setDisableContentWhenLoading(false);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Load-more skips this reset because mPage already points at the next unread page.
                mPage = 1;
                searchMatrix();
            }
        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                searchMatrix();
            }
        });
    }

    /**
     * Requests page mPage on an IO thread and handles the result on the main thread. An empty or
     * missing result stops paging. On page 1 it also empties the list and closes the header. For
     * example, after pages 1 and 2 load, mPage is 3. If page 3 comes back empty, mPage stays 3 and
     * the footer shows no more data.
     */
    private void searchMatrix() {
        Disposable disposable = Api.getInstance().service.searchMatrix(ServerConfig.getUserId(this), keyWord, null, mPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(attentionBean -> {
                    if (attentionBean.attent == null || attentionBean.attent.matrixInfos.isEmpty()) {
                        if (mPage == 1) {
                            matrixInfos.clear();
                            recommBinder.addList(matrixInfos, 2);
                            mRefreshLayout.finishRefresh();
                        }
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        if (mPage == 1) {
                            matrixInfos.clear();
                            mRefreshLayout.finishRefresh();
                        } else {
                            mRefreshLayout.finishLoadMore();
                        }
                        matrixInfos.addAll(attentionBean.attent.matrixInfos);
                        recommBinder.addList(matrixInfos, 2);
                        mPage ++;
                    }
                }, throwable -> {
                    // mPage is unchanged on failure, so the next pull retries the same page. Only
                    // the matching header or footer is closed.
                    throwable.printStackTrace();
                    if (mPage == 1) {
                        mRefreshLayout.finishRefresh();
                    } else {
                        mRefreshLayout.finishLoadMore();
                    }
                });
        disposables.add(disposable);
    }

    @Override
    protected void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }

}
