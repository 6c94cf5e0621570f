/*
 * Shows a two-column staggered list of video items for a group or topic, loaded page by page.
 * Arguments cls, type and id are passed to both the request and ShortWaterAdapter. The inflated
 * view is cached in rootView and rebuilt only on the first onCreateView. LazyFragment calls
 * loadLazyData, which starts autoRefresh; refresh and load-more both run loadData. Each response
 * also pushes follow state and join count to the host ShortClassActivity.
 */
package com.ixnevex.matrixnum.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.ixnevex.fc.android.sdk.core.user.User;
import com.ixnevex.fc.android.sdk.core.user.UserManager;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.VideoItem;
import com.ixnevex.matrixnum.binder.adapter.ShortWaterAdapter;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.ui.activity.ShortClassActivity;
import com.ixnevex.matrixnum.utils.Disposables;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class GroupTopicShortListFragment extends LazyFragment {
    private RecyclerView mRecyclerView;
    private ShortWaterAdapter shortWaterAdapter;
    /**
     * Selects which host method receives the join count: 1 goes to showGroup, any other value to
     * showTopic.
     */
    private int clsType;
    private int type;//传参
    private int id_2;
    /**
     * Stays null when no user is logged in when the view is first built, and the request is sent
     * with that null.
     */
    private String memberId;
    private SmartRefreshLayout refreshLayout;
    private int mPage = 1;
    private Disposables disposables = new Disposables();
    private User tmUser;
    private List<VideoItem> videoItemList = new ArrayList<>();
    private ShortClassActivity shortClassActivity;

    /**
     * Packs the three values under "cls", "type" and "id", which onViewCreated reads back.
     */
    public static GroupTopicShortListFragment newInstance(int cls, int type, int id) {
        GroupTopicShortListFragment fragment = new GroupTopicShortListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("cls", cls);
        bundle.putInt("type", type);
        bundle.putInt("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The view is kept across onDestroyView/onCreateView cycles, so the recycler, adapter and list
     * survive while the fragment instance lives.
     */
    private View rootView;
    private boolean needBuild;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // needBuild is true only when this call inflates the view. onViewCreated and loadLazyData
        // use it to tell a fresh build from a reused one.
        needBuild = rootView == null;
        if (needBuild) {
            rootView = inflater.inflate(R.layout.matrix_water_full_fragment, container, false);
        }
        return rootView;
    }

    private StaggeredGridLayoutManager layoutManager;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // For a reused view every field is already set up, and running setup again would replace
        // the adapter and listeners.
        if (!needBuild) {
            return;
        }
        mRecyclerView = view.findViewById(R.id.water_recycler);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // With gap handling off, items are not moved between columns on their own. The scroll
        // listener below handles rebalancing instead.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        ((DefaultItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecyclerView.getItemAnimator().setChangeDuration(0);
        // After the default animator is configured it is removed entirely, so notifyDataSetChanged
        // redraws items without any change animation.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Sized 2 to match the span count, so each entry holds one column's first fully
                // visible position.
                int[] lastPositions = new int[2];
                int[] ints = layoutManager.findFirstCompletelyVisibleItemPositions(lastPositions);
                // When scrolling stops with item 1 as the first fully visible item in either
                // column, span assignments are recomputed. This is near the top of the list, and
                // it lets the columns be re-laid out.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (ints[0] == 1 || ints[1] == 1)) {
                    layoutManager.invalidateSpanAssignments();
                }
            }
        });

        layoutManager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        Bundle bundle = getArguments();
        if (null != bundle) {
            clsType = bundle.getInt("cls");
            type = bundle.getInt("type");
            id_2 = bundle.getInt("id");
        }
        // The user is read once per view build. A login after this point does not update memberId
        // until the view is rebuilt.
        tmUser = UserManager.getInstance().getUser();
        if (tmUser == null) {
            memberId = null;
        } else {
            memberId = tmUser.getId();
        }
        shortWaterAdapter = new ShortWaterAdapter(getContext(), videoItemList, clsType, type, id_2);
        mRecyclerView.setAdapter(shortWaterAdapter);
        // The host must be a ShortClassActivity. Any other host makes this cast throw, and
        // loadData calls into it on every successful response.
        shortClassActivity = (ShortClassActivity) getActivity();
        initRefreshAndLoad(view.getContext());
    }

    private void initRefreshAndLoad(Context context) {
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));//下拉刷新样式
        refreshLayout.setRefreshFooter(new ClassicsFooter(context));//上拉加载样式
        refreshLayout.setFooterHeight(80);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setDisableContentWhenRefresh(false);
        refreshLayout.setDisableContentWhenLoading(false);
        //下拉刷新监听
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            // Unlike load more, refresh resets to page 1. The old items stay visible until the
            // response arrives and clears them.
            mPage = 1;
            loadData();
        });
        //上拉加载监听
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            loadData();
        });
    }

    private void loadData() {
        Disposable disposable = Api.getInstance().service.getShotVideoList(clsType, type, memberId, id_2, mPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(indexResp -> {
                    // Page 1 replaces the list, while later pages append to it.
                    if (mPage == 1) {
                        refreshLayout.finishRefresh();
                        videoItemList.clear();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                    //设置页码
                    shortWaterAdapter.setmPage(mPage);
                    //设置关注状态
                    shortClassActivity.follow(indexResp.databean.getIs_follow());
                    // The response fills the same databean fields for both kinds, and clsType
                    // decides which host view shows the count.
                    if (clsType == 1) {
                        shortClassActivity.showGroup(indexResp.databean.getJoin_num());
                    } else {
                        shortClassActivity.showTopic(indexResp.databean.getJoin_num());
                    }
                    // Success always increments mPage, even when the list is empty. So after an
                    // empty page, load more asks for the page after it.
                    videoItemList.addAll(indexResp.databean.getList());
                    shortWaterAdapter.notifyDataSetChanged();
                    mPage++;
                }, throwable -> {
                    throwable.printStackTrace();
                    // A failed request leaves mPage unchanged, so the next pull retries the same
                    // page.
                    if (mPage == 1)
                        refreshLayout.finishRefresh();
                    else
                        refreshLayout.finishLoadMore();
                });
        disposables.add(disposable);
    }

    @Override
    protected void loadLazyData() {
        // a reused view only reloads when its adapter is still empty
        if (needBuild || (shortWaterAdapter != null && shortWaterAdapter.getItemCount() <= 0)) {
            // autoRefresh runs the refresh listener, which sets mPage to 1 and calls loadData.
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        // Pending requests are disposed here. The view itself is kept in rootView for reuse.
        disposables.clear();
        super.onDestroyView();
    }

}
