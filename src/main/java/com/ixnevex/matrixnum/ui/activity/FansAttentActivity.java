/*
 * Shows a paged list of followers for the "matrix_id" extra, with pull-to-refresh, manual
 * load-more and per-row removal. fansList is the list handed to the adapter; it is mutated in
 * place and followed by notifyDataSetChanged. mPage is shared by both listeners: a refresh resets
 * it to 1 so the next response replaces the list, and each successful load advances it.
 */
package com.ixnevex.matrixnum.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.ixnevex.fc.android.sdk.core.base.BaseActivity;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.FllowResp;
import com.ixnevex.matrixnum.binder.adapter.FansAttentAdapter;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.utils.Disposables;
import com.ixnevex.matrixnum.utils.UITools;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class FansAttentActivity extends BaseActivity {

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecycler;
    private int matrixId;
    private FansAttentAdapter fansAttentAdapter;
    /**
     * This is the next page to request; the value 1 also means the next response replaces the list
     * instead of appending to it.
     */
    private int mPage = 1;
    private List<FllowResp.Fans> fansList = new ArrayList<>();
    private Disposables disposables = new Disposables();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans_attent);
        View frameLayout = findViewById(R.id.fans_record);
        UITools.initSecondTitleBar(this, frameLayout);
        ImageView ivBack = findViewById(R.id.image_media_back);
        TextView tvTitle = findViewById(R.id.image_media_title);
        UITools.setImageColor(ivBack);
        UITools.setTitleColor(tvTitle);
        ivBack.setOnClickListener(v -> finish());
        tvTitle.setText(getResources().getString(R.string.matrix_like_fans_txt));
        matrixId = getIntent().getIntExtra("matrix_id", 0);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRecycler = findViewById(R.id.recycler_fans);
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        fansAttentAdapter = new FansAttentAdapter(fansList);
        mRecycler.setAdapter(fansAttentAdapter);
        initRefreshAndLoad(this);
        // autoRefresh triggers the refresh listener set in initRefreshAndLoad, so the first page
        // loads without user action.
        mRefreshLayout.autoRefresh();

        fansAttentAdapter.setDeletFansListener(position -> {
            deletFans(position);
        });
    }

    private void deletFans(int position) {
        // The fan object is captured before the request, and removal uses the object rather than
        // the index, because a refresh may reorder the list before the response arrives.
        FllowResp.Fans fan = fansList.get(position);
        Disposable disposable = Api.getInstance().service.cancelFollowMatrix(matrixId, fan.member_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseResult -> {
                    // Only code 200 counts as success; any other code leaves the list untouched.
                    if (baseResult.code == 200) {
                        UITools.toastShowLong(this, getResources().getString(R.string.matrix_like_remove_success));
                        fansList.remove(fan);
                        fansAttentAdapter.notifyDataSetChanged();
                    } else {
                        UITools.toastShowLong(this, getResources().getString(R.string.matrix_like_remove_faild));
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    UITools.toastShowLong(this, getResources().getString(R.string.matrix_like_remove_faild));
                });
        disposables.add(disposable);
    }

    /**
     * 刷新和加载
     */
    private void initRefreshAndLoad(Context context) {
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(context));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(context));
        //是否在加载的时候禁止列表的操作
        mRefreshLayout.setDisableContentWhenLoading(false);
        //是否在刷新的时候禁止列表的操作
        mRefreshLayout.setDisableContentWhenRefresh(false);
        //加载完成后是否滚动列表显示新内容
        mRefreshLayout.setEnableScrollContentWhenLoaded(true);
        //是否开启列表惯性滚动到边界时自动加载更多，设置false必须主动执行加载才能触发
        mRefreshLayout.setEnableAutoLoadMore(false);
        int footerHeight = 80;
        mRefreshLayout.setFooterHeight(footerHeight);
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // The reset must happen before loadData, which checks mPage to decide between
            // replacing and appending.
            mPage = 1;
            loadData();
        });
        //上拉加载
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> loadData());
    }

    private void loadData() {
        Disposable disposable = Api.getInstance().service.getFollows(matrixId, mPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(fllowResp -> {
                    // Example: the first refresh loads page 1, replaces the list and sets mPage to
                    // 2; a pull-up then requests page 2, appends it and sets mPage to 3.
                    if (mPage == 1) {
                        mRefreshLayout.finishRefresh();
                        fansList.clear();
                    } else
                        mRefreshLayout.finishLoadMore();
                    fansList.addAll(fllowResp.fansList);
                    fansAttentAdapter.notifyDataSetChanged();
                    mPage++;
                }, throwable -> {
                    // A failure leaves mPage unchanged, so the next pull retries the same page.
                    // Only the spinner is stopped and no message is shown.
                    if (mPage == 1) {
                        mRefreshLayout.finishRefresh();
                    } else
                        mRefreshLayout.finishLoadMore();
                });
        disposables.add(disposable);
    }

    @Override
    protected void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }
}
