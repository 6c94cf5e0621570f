/*
 * Shows the current user's own NewPolitic items in a pull-to-refresh list, ten per page. onCreate
 * sets up the refresh layout and adapter, then autoRefresh fires the refresh listener, which
 * resets mPage to 1 and calls loadData. Load-more calls loadData with the current page. Each
 * successful response replaces or appends items, switches the empty-state view and advances mPage,
 * so after a success mPage names the next page to request.
 */
package com.ixnevex.matrixnum.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.ixnevex.fc.android.sdk.core.base.BaseActivity;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.NewPolitic;
import com.ixnevex.matrixnum.binder.PoliticReply1Binder;
import com.ixnevex.matrixnum.binder.PoliticReply3Binder;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.utils.Disposables;
import com.ixnevex.matrixnum.utils.UITools;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class MyAskActivity extends BaseActivity {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView mRecycler;
    private LinearLayout linearNothing;

    private Disposables disposables = new Disposables();
    private MultiTypeAdapter adapter;
    /**
     * 1-based page to fetch next; reset to 1 on refresh and incremented only after a successful
     * load, so a failed load retries the same page.
     */
    private int mPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.matrix_activity_my_ask);
        UITools.initSecondTitleBar(MyAskActivity.this, findViewById(R.id.frame_container));

        ImageView image_media_back = findViewById(R.id.image_media_back);
        TextView image_media_title = findViewById(R.id.tv_title);
        UITools.setImageColor(image_media_back);
        UITools.setTitleColor(image_media_title);

        image_media_back.setOnClickListener(view -> finish());

        refreshLayout = findViewById(R.id.refreshLayout);
        mRecycler = findViewById(R.id.recycler);
        linearNothing = findViewById(R.id.linear_nothing);

        initRefreshAndLoad();
        initRecyclerView();
        refreshLayout.autoRefresh();
    }

    private void initRecyclerView() {
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MultiTypeAdapter();
        Items oldItems = new Items();
        adapter.setItems(oldItems);
        // Picks the binder per item: more than one image returns index 1 (PoliticReply3Binder),
        // while a null, empty or single-image list returns 0 (PoliticReply1Binder).
        adapter.register(NewPolitic.class)
                .to(new PoliticReply1Binder(true),
                        new PoliticReply3Binder(true))
                .withLinker((type, model) -> {

                    if (model.img != null && model.img.size() > 1) {
                        return 1;
                    } else {
                        return 0;
                    }
                });

        mRecycler.setAdapter(adapter);
    }

    private void initRefreshAndLoad() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setFooterHeight(80f);

        // Auto load-more is off, so a further page loads only when the user pulls up.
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
        Disposable disposable = Api.getInstance().service
                .myList(ServerConfig.getUserId(this), mPage, 10)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    // The adapter's Items list is edited in place. Page 1 clears old items and
                    // ends the refresh animation; later pages end the load-more animation.
                    Items items = (Items) adapter.getItems();
                    if (mPage == 1) {
                        items.clear();
                        refreshLayout.finishRefresh();
                    } else {
                        refreshLayout.finishLoadMore();
                    }

                    items.addAll(resp.circleResp.getData);
                    adapter.notifyDataSetChanged();

                    // With no items at all, the whole refresh layout is hidden and the empty view
                    // shown instead.
                    if (items.size() < 1) {
                        linearNothing.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.GONE);
                    } else {
                        linearNothing.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);
                    }

                    // Further loading is disabled once the current page reaches the last page,
                    // e.g. current 3 of last 3.
                    if (resp.circleResp.current_page >= resp.circleResp.last_page) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }

                    mPage++;
                }, throwable -> {
                    // On failure only the indicator stops; items and mPage stay unchanged.
                    if (mPage == 1) {
                        refreshLayout.finishRefresh();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                    throwable.printStackTrace();
                });
        disposables.add(disposable);
    }

    @Override
    protected void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }
}
