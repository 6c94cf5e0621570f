/*
 * Shows a paged list of topics with pull-to-refresh and drag-to-load-more, fetching one page per
 * request. mPage is the next page to request: a refresh resets it to 1, and each successful
 * response increments it. A page 1 response replaces topicRespList and later pages append to it.
 * The adapter shares that list, so notifying it redraws the new contents. Subscriptions are
 * collected and cleared in onDestroy.
 */
package com.ixnevex.matrixnum.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.ixnevex.fc.android.sdk.core.base.BaseActivity;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.TopicResp;
import com.ixnevex.matrixnum.binder.adapter.AllTopicAdapter;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.utils.Disposables;
import com.ixnevex.matrixnum.utils.UITools;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class AllTopicActivity extends BaseActivity {
    private SmartRefreshLayout mRefeshLayout;
    private RecyclerView mRecycler;
    private AllTopicAdapter allTopicAdapter;

    /**
     * Next page number to request; starts at 1 and advances only after a successful response.
     */
    private int mPage = 1;
    private Disposables disposables = new Disposables();
    private List<TopicResp> topicRespList = new ArrayList<>();

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_all_topic);
        UITools.initSecondTitleBar(this, findViewById(R.id.all_topic_layout));
        // findId must run first, because initRefreshAndLoad configures the mRefeshLayout that
        // findId looks up.
        findId();
        initRefreshAndLoad();
        // autoRefresh fires the refresh listener, which performs the first load, so onCreate does
        // not call loadData itself.
        mRefeshLayout.autoRefresh();
    }

    private void findId() {
        ImageView backImg = findViewById(R.id.image_media_back);
        TextView titltTxt = findViewById(R.id.image_media_title);
        UITools.setImageColor(backImg);
        UITools.setTitleColor(titltTxt);
        titltTxt.setText(getResources().getString(R.string.matrix_like_topic_txt));
        backImg.setOnClickListener(view -> {
            finish();
        });
        mRefeshLayout = findViewById(R.id.refreshLayout);
        mRecycler = findViewById(R.id.recycler_all_topic);
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        allTopicAdapter = new AllTopicAdapter(topicRespList);
        mRecycler.setAdapter(allTopicAdapter);
    }

    private void initRefreshAndLoad() {
        mRefeshLayout.setRefreshHeader(new ClassicsHeader(this));
        mRefeshLayout.setRefreshFooter(new ClassicsFooter(this));
        mRefeshLayout.setFooterHeight(80);
        // More items load only when the user drags the footer, not when the list is scrolled to
        // its end.
        mRefeshLayout.setEnableAutoLoadMore(false);
        mRefeshLayout.setEnableScrollContentWhenLoaded(true);//是否在加载更多完成之后滚动内容显示新数据
        mRefeshLayout.setDisableContentWhenRefresh(false);//是否在刷新的时候禁止列表的操作
        mRefeshLayout.setDisableContentWhenLoading(false);//是否在加载的时候禁止列表的操作
        mRefeshLayout.setOnRefreshListener(refreshLayout -> {
            // Resetting to 1 makes the response handler clear the list instead of appending to it.
            mPage = 1;
            loadData();
        });
        mRefeshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Requests the current mPage, which the previous successful response has already
            // advanced.
            loadData();
        });
    }

    private void loadData() {
        Disposable disposable = Api.getInstance().service.getTopic(mPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    // mPage still holds the page just requested, so 1 means this was a refresh:
                    // stop the header animation and drop the old items before adding the new ones.
                    if (mPage == 1) {
                        mRefeshLayout.finishRefresh();
                        topicRespList.clear();
                    } else {
                        mRefeshLayout.finishLoadMore();
                    }
                    // A response with no payload still counts as a page: the number advances and
                    // the list is redrawn unchanged.
                    if (resp.circleResp != null && resp.circleResp.getData != null) {
                        topicRespList.addAll(resp.circleResp.getData);
                    }
                    // For example, after page 1 succeeds mPage becomes 2, so the next load-more
                    // asks for page 2 and appends its items.
                    mPage++;
                    allTopicAdapter.notifyDataSetChanged();
                }, throwable -> {
                    throwable.printStackTrace();
                    // On failure mPage stays the same, so pulling again retries the same page. The
                    // matching header or footer animation is still stopped so the layout does not
                    // hang in its loading state.
                    if (mPage == 1) {
                        mRefeshLayout.finishRefresh();
                    } else {
                        mRefeshLayout.finishLoadMore();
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
