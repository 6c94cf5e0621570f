/*
 * Shows a paged list of items fetched from Api.getInstance().service.gethot in one of two modes.
 * When the launching intent carries "type" equal to "media_num", the list is a single column, and
 * picking an item returns its name and id as the activity result. Otherwise it is a five-column
 * grid that opens SubscriptionActivity. onCreate reads the type before building the views, because
 * initRecyclerView chooses the layout manager and adapter from it. Both the refresh and load-more
 * listeners call loadData, which shares mPage and hotFieldBeans with them: a refresh resets mPage
 * to 1, and each non-empty response appends to hotFieldBeans and advances mPage.
 */
package com.ixnevex.matrixnum.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.ixnevex.fc.android.sdk.core.base.BaseActivity;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.Matrixlist;
import com.ixnevex.matrixnum.binder.adapter.HotClassAdapter;
import com.ixnevex.matrixnum.binder.adapter.HotLineClassAdapter;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.utils.Disposables;
import com.ixnevex.matrixnum.utils.UITools;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class HotClassActivity extends BaseActivity {

    private RecyclerView mRecycler;
    private SmartRefreshLayout refreshLayout;
    /**
     * Every request subscription made by loadData is added here so onDestroy can clear them
     * together.
     */
    private Disposables disposables = new Disposables();
    /**
     * Only one of the two adapters is ever created, chosen by type, and the other stays null, so
     * any code touching them must repeat the same type check.
     */
    private HotClassAdapter hotClassAdapter;
    private HotLineClassAdapter hotLineClassAdapter;
    /**
     * Holds every item loaded since the last refresh; click positions index into it, so it must
     * stay in step with what the adapter shows.
     */
    private List<Matrixlist> hotFieldBeans = new ArrayList<>();
    /**
     * Next page number to request, starting at 1; a value of 1 also tells loadData that the
     * current request is a refresh rather than a load-more.
     */
    private int mPage = 1;

    private String type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.matrix_activity_hot_class);
        UITools.initSecondTitleBar(this, findViewById(R.id.title_container));
        // Without this extra, type stays null, which selects the grid mode.
        if (getIntent().hasExtra("type")){
            type = getIntent().getStringExtra("type");
        }
        initRecyclerView();
        initRefreshAndLoad();
        // autoRefresh fires the refresh listener set in initRefreshAndLoad, so the first load
        // takes the same path as a pull-to-refresh; this is why it must come after that call.
        refreshLayout.autoRefresh();
    }

    private void initRecyclerView() {
        ImageView ivBack = findViewById(R.id.iv_back);
        TextView text_title_subsc = findViewById(R.id.text_title_subsc);
        UITools.setImageColor(ivBack);
        UITools.setTitleColor(text_title_subsc);
        ivBack.setOnClickListener(v -> finish());
        mRecycler = findViewById(R.id.hot_recycler);
        refreshLayout = findViewById(R.id.refreshLayout);
        // Only the exact value media_num selects the single-column picker mode; any other or
        // missing type falls through to the grid.
        if (!TextUtils.isEmpty(type) && "media_num".equals(type)){
            mRecycler.setLayoutManager(new LinearLayoutManager(this));
            hotLineClassAdapter = new HotLineClassAdapter();
            mRecycler.setAdapter(hotLineClassAdapter);
            // In picker mode a tap hands the item's name as title and its id as cls_id back
            // through setResult and closes, so the caller is expected to start this screen for a
            // result.
            hotLineClassAdapter.setClickListener(position -> {
                Intent intent = new Intent();
                intent.putExtra("title", hotFieldBeans.get(position).matrix_name);
                intent.putExtra("cls_id", hotFieldBeans.get(position).matrix_id);
                setResult(RESULT_OK, intent);
                finish();
            });
        }else {
            // In grid mode items sit five per row, and a tap opens SubscriptionActivity with the
            // item's id as field_id and a fixed type of 3.
            mRecycler.setLayoutManager(new GridLayoutManager(this, 5));
            hotClassAdapter = new HotClassAdapter();
            mRecycler.setAdapter(hotClassAdapter);
            hotClassAdapter.setClickListener(position -> {
                Intent intent = new Intent(HotClassActivity.this, SubscriptionActivity.class);
                intent.putExtra("field_id", hotFieldBeans.get(position).matrix_id);
                intent.putExtra("title", hotFieldBeans.get(position).matrix_name);
                intent.putExtra("type", 3);
                //传递plateStyle字段
                intent.putExtra("plateStyle",hotFieldBeans.get(position).plateStyle);
                startActivity(intent);
            });
        }
    }

    private void initRefreshAndLoad() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setFooterHeight(80);
        // Auto load-more is off, so the next page is fetched only when the user pulls up; the
        // following flags keep the content scrollable and usable while a refresh or load runs.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setDisableContentWhenRefresh(false);
        refreshLayout.setDisableContentWhenLoading(false);
        refreshLayout.setOnRefreshListener(refreshLayout  -> {
            // Resetting to page 1 first makes loadData treat the response as a replacement for the
            // whole list.
            mPage = 1;
            loadData();
        });
        // Load-more reuses mPage as is, because loadData already advanced it past the last page
        // received.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> loadData());
    }

    private void loadData() {
        // The request runs on the io scheduler and its result is observed on the main thread, so
        // the refresh layout and adapters are only touched from the UI thread.
        Disposable disposable = Api.getInstance().service.gethot(mPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(contentData -> {
                    // A null response, a missing contentBean or an empty contentLists all count as
                    // no data for this page.
                    if (contentData != null && contentData.contentBean != null && !contentData.contentBean.contentLists.isEmpty()) {
                        // Example: a refresh sets mPage to 1, so the list is cleared and the
                        // refresh spinner stops; once page 1 is appended mPage becomes 2, and the
                        // next pull-up requests page 2 and appends to it.
                        if (mPage == 1) {
                            hotFieldBeans.clear();
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        hotFieldBeans.addAll(contentData.contentBean.contentLists);
                        if (!TextUtils.isEmpty(type) && "media_num".equals(type)) {
                            // The adapter receives the whole accumulated list each time, not just
                            // the new page.
                            hotLineClassAdapter.addList(hotFieldBeans);
                        } else {
                            hotClassAdapter.addList(hotFieldBeans);
                        }
                        mPage++;
                    } else {
                        // An empty first page only ends the refresh and leaves hotFieldBeans as it
                        // was; an empty later page puts the footer into its no-more-data state.
                        if (mPage == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                }, throwable -> {
                    // On failure mPage is left unchanged, so the next pull retries the same page;
                    // passing false marks the refresh or load as unsuccessful.
                    if (mPage == 1) {
                        refreshLayout.finishRefresh(false);
                    } else {
                        refreshLayout.finishLoadMore(false);
                    }
                    throwable.printStackTrace();
                });
        disposables.add(disposable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases whatever loadData collected once the activity is being destroyed.
        disposables.clear();
    }
}
