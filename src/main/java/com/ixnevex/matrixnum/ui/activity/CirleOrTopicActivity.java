/*
 * Lets the user pick either a circle or a topic from a paged list and returns the chosen object to
 * the caller. The "type" intent extra sets the mode once in onCreate: "circle" loads GroupResp
 * items through getCircle, and any other value loads TopicResp items through getTopic. Both modes
 * share mPage and the refresh layout; page 1 replaces the list and later pages append to it. The
 * adapter holds the list for the active mode, so loadData only changes that list and notifies the
 * adapter. The chosen item goes into the result intent under "circle" or "topic", and the activity
 * finishes.
 */
package com.ixnevex.matrixnum.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.ixnevex.fc.android.sdk.core.base.BaseActivity;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.GroupResp;
import com.ixnevex.matrixnum.bean.TopicResp;
import com.ixnevex.matrixnum.binder.adapter.CircleOrTopicAdapter;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.utils.Disposables;
import com.ixnevex.matrixnum.utils.UITools;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CirleOrTopicActivity extends BaseActivity {
    private RefreshLayout refreshLayout;
    private RecyclerView mRecycler;
    private CircleOrTopicAdapter circleOrTopicAdapter;

    /**
     * Set once in onCreate. loadData and the click handler both branch on it, so it must be set
     * before the first load starts.
     */
    private String type;
    private Disposables disposables = new Disposables();

    /**
     * Next page to request in the active mode; reset to 1 on refresh and incremented after each
     * successful response.
     */
    private int mPage = 1;
    /**
     * Only one of these two lists is used on a given screen, depending on type.
     */
    private List<GroupResp> groupRespList = new ArrayList<>();
    private List<TopicResp> topicRespList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cirle_or_topic);
        UITools.initSecondTitleBar(this, findViewById(R.id.circle_topic_head));
        ImageView backImg = findViewById(R.id.image_media_back);
        TextView titltTxt = findViewById(R.id.image_media_title);
        UITools.setImageColor(backImg);
        UITools.setTitleColor(titltTxt);
        backImg.setOnClickListener(view -> {
            finish();
        });
        refreshLayout = findViewById(R.id.refreshLayout);
        mRecycler = findViewById(R.id.recyclerview);
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        // This only attaches the listeners. The first load waits for autoRefresh below, after type
        // and the adapter are in place.
        initRefreshAndLoad(this);
        // Any value other than exactly "circle", including a missing extra (null), takes the topic
        // branch.
        type = getIntent().getStringExtra("type");
        if ("circle".equals(type)) {
            titltTxt.setText(getResources().getString(R.string.matrix_like_media_circel_txt));
            circleOrTopicAdapter = new CircleOrTopicAdapter(groupRespList);
        } else {
            titltTxt.setText(getResources().getString(R.string.matrix_like_media_topic_txt));
            circleOrTopicAdapter = new CircleOrTopicAdapter(topicRespList, type);
        }
        mRecycler.setAdapter(circleOrTopicAdapter);
        // Fires the refresh listener, which sets mPage to 1 and sends the first request.
        refreshLayout.autoRefresh();
        // position indexes the list the adapter was built with, so the lookup must use the list
        // that matches the current type.
        circleOrTopicAdapter.setOnItemCliclListener(position -> {
            Intent intent = new Intent();
            if ("circle".equals(type)) {
                // The item travels as an intent extra, so GroupResp and TopicResp must be
                // Serializable or Parcelable for this putExtra call to compile.
                intent.putExtra("circle", groupRespList.get(position));
            } else {
                intent.putExtra("topic", topicRespList.get(position));
            }
            setResult(Activity.RESULT_OK, intent);
            finish();
        });
    }

    private void initRefreshAndLoad(Context context) {
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        refreshLayout.setRefreshFooter(new ClassicsFooter(context));
        refreshLayout.setFooterHeight(80);
        // More items load only when the user drags the footer.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableScrollContentWhenLoaded(true);//是否在加载更多完成之后滚动内容显示新数据
        refreshLayout.setDisableContentWhenRefresh(false);//是否在刷新的时候禁止列表的操作
        refreshLayout.setDisableContentWhenLoading(false);//是否在加载的时候禁止列表的操作
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            // With mPage at 1 the response handler clears the list before adding, so a refresh
            // replaces the items instead of appending.
            mPage = 1;
            loadData();
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            loadData();
        });
    }

    private void loadData() {
        if ("circle".equals(type)) {
            Disposable disposable = Api.getInstance().service.getCircle(mPage)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(resp -> {
                        // mPage still holds the page that was requested, so 1 marks a refresh
                        // response.
                        if (mPage == 1) {
                            refreshLayout.finishRefresh();
                            groupRespList.clear();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        // Here the increment comes before the items are added. Both steps run
                        // together on the main thread, so the order does not change what is shown.
                        // For example, after refresh page 1 succeeds mPage is 2, and a load-more
                        // then requests page 2 and appends its items.
                        mPage ++;
                        // A null payload is skipped, but the page still counts as loaded.
                        if (resp.circleResp != null && resp.circleResp.getData != null) {
                            groupRespList.addAll(resp.circleResp.getData);
                        }
                        circleOrTopicAdapter.notifyDataSetChanged();
                    }, throwable -> {
                        throwable.printStackTrace();
                        // A failure leaves mPage unchanged, so the next pull retries the same
                        // page.
                        if (mPage == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                    });
            disposables.add(disposable);
        } else {
            // Topic mode follows the same paging rules as the circle branch, with the increment
            // after the items are added.
            Disposable disposable = Api.getInstance().service.getTopic(mPage)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(resp -> {
                        if (mPage == 1) {
                            refreshLayout.finishRefresh();
                            topicRespList.clear();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        if (resp.circleResp != null && resp.circleResp.getData != null) {
                            topicRespList.addAll(resp.circleResp.getData);
                        }
                        mPage ++;
                        circleOrTopicAdapter.notifyDataSetChanged();
                    }, throwable -> {
                        throwable.printStackTrace();
                        if (mPage == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                    });
            disposables.add(disposable);
        }
    }

    @Override
    protected void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }
}
