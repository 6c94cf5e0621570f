/*
 * Shows a paged list of posts for the class type and id passed as arguments, through a
 * MultiTypeAdapter whose binders are registered by BinderUtils. The root view is inflated once and
 * kept, so when the fragment's view is recreated the setup is skipped and the list stays.
 * loadLazyData starts a refresh that loads page 1 through loadData, and a pull-up loads later
 * pages. Comment and reply taps open EditInputActivity for a result, and the returned comments are
 * copied into the matching post and redrawn.
 */
package com.ixnevex.matrixnum.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.ixnevex.fc.android.sdk.core.user.User;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.MicInfos;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.config.callBack.OnCommentListener;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.ui.activity.EditInputActivity;
import com.ixnevex.matrixnum.utils.BinderUtils;
import com.ixnevex.matrixnum.utils.Disposables;
import com.ixnevex.matrixnum.utils.UITools;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class MicTopGroupFragment extends LazyFragment {

    /**
     * Filter values read from the arguments and sent with every list request.
     */
    private int clsType;
    private int id_2;
    /**
     * Next page to request; 1 after a refresh, and advanced only when a page arrives with data.
     */
    private int mPage = 1;
    private MultiTypeAdapter adapter;
    private Disposables disposables = new Disposables();
    private RecyclerView mRecyclerView;
    /**
     * Parallel copy of the adapter items, indexed by adapter position. The comment callbacks and
     * onActivityResult look posts up by that position, so both lists are changed together.
     */
    private List<MicInfos> micInfosList = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    private View rootView;
    /**
     * True only when onCreateView inflated a new root; onViewCreated and loadLazyData use it to
     * tell a first build from a reused view.
     */
    private boolean needBuild;
    /**
     * Last user returned by the login check in a comment callback; null means the tap was dropped.
     */
    private User tmUser;


    /**
     * The keys "class_type" and "id" must match those read in onViewCreated.
     */
    public static Fragment newInstance(int classType, int id_2) {
        MicTopGroupFragment fragment = new MicTopGroupFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("class_type", classType);
        bundle.putInt("id", id_2);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void loadLazyData() {
        // Refreshes on a freshly built view or when the list is empty; a reused view that has
        // items keeps its content.
        if (needBuild || (adapter != null && adapter.getItemCount() <= 0)) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView outlives onDestroyView, so a later onCreateView returns the same inflated view
        // instead of a new one.
        needBuild = rootView == null;
        if (needBuild) {
            rootView = inflater.inflate(R.layout.matrix_community_layout, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A reused root already has its listeners and adapter, so the setup below would only
        // replace them.
        if (!needBuild) return;
        mRecyclerView = view.findViewById(R.id.community_recycler);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        Bundle arguments = getArguments();
        if (arguments != null) {
            clsType = arguments.getInt("class_type");
            id_2 = arguments.getInt("id");
        }
        initRefreshAndLoad(view.getContext());
        initRecyclerView();
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new MultiTypeAdapter();
        Items items = new Items();
        adapter.setItems(items);
        // 10201: request code for the comment editor
        BinderUtils.registerCommunityBinder(adapter, new OnCommentListener() {
            @Override
            public void onComments(int position) {
                tmUser = UITools.toLogin(getActivity());
                if (tmUser == null) {
                    return;
                }
                Intent intent = new Intent(getActivity(), EditInputActivity.class);
                // The post at the tapped position goes to the editor along with that position,
                // which the editor sends back for onActivityResult.
                intent.putExtra("data", (Parcelable) micInfosList.get(position));
                intent.putExtra("pid", 0);
                intent.putExtra("position", position);
                startActivityForResult(intent, 10201);
            }

            @Override
            public void onReplys(int position, long replyId, String replyName) {
                tmUser = UITools.toLogin(getActivity());
                if (tmUser == null) {
                    return;
                }
                Intent intent = new Intent(getActivity(), EditInputActivity.class);
                intent.putExtra("data", (Parcelable) micInfosList.get(position));
                // replyId is the comment being answered; top-level comments use pid 0 instead.
                intent.putExtra("pid", replyId);
                intent.putExtra("name", replyName);
                intent.putExtra("position", position);
                startActivityForResult(intent, 10201);
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    private void initRefreshAndLoad(Context context) {
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        refreshLayout.setRefreshFooter(new ClassicsFooter(context));
        refreshLayout.setFooterHeight(80);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setDisableContentWhenRefresh(false);
        refreshLayout.setDisableContentWhenLoading(false);
        refreshLayout.setOnRefreshListener(r -> {
            mPage = 1;
            loadData();
        });
        refreshLayout.setOnLoadMoreListener(r -> loadData());
    }

    /**
     * Requests page mPage for the current user and filters. A page with data replaces both lists
     * when it is page 1 and appends to them otherwise, and then mPage is advanced; for example,
     * after pages 1 and 2 mPage is 3. An error ends the spinner and keeps mPage.
     */
    private void loadData() {
        Disposable disposable = Api.getInstance().service.micInfoList(ServerConfig.getUserId(getActivity()), mPage, clsType, id_2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    if (resp.micData != null && resp.micData.micInfosList != null) {
                        Items items = (Items) adapter.getItems();
                        if (mPage == 1) {
                            items.clear();
                            micInfosList.clear();
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        items.addAll(resp.micData.micInfosList);
                        micInfosList.addAll(resp.micData.micInfosList);
                        adapter.notifyDataSetChanged();
                        mPage++;
                    } else {
                        // A null micData or list is taken as the end of the data, and mPage is not
                        // advanced. On page 1 the old items are cleared and the refresh is finished.
                        if (mPage == 1) {
                            Items items = (Items) adapter.getItems();
                            items.clear();
                            micInfosList.clear();
                            adapter.notifyDataSetChanged();
                            refreshLayout.finishRefresh();
                        }
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }, ex -> {
                    ex.printStackTrace();
                    if (mPage == 1) {
                        refreshLayout.finishRefresh();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                });
        disposables.add(disposable);
    }

    @Override
    public void onDestroyView() {
        // Cancels pending list requests; rootView and the list contents are kept for a later view.
        disposables.clear();
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on result code 10102 with data from the comment editor. The returned post's
        // comments replace those of the post at the returned position, which is 0 when absent, and
        // positions past the end of the list are ignored. The items are rebuilt from micInfosList
        // to keep both lists in step, and only that row is redrawn.
        if (data != null && requestCode == 10201 && resultCode == 10102) {
            MicInfos datas = data.getParcelableExtra("datas");
            int intExtra = data.getIntExtra("position", 0);
            if (intExtra < micInfosList.size()) {
                micInfosList.get(intExtra).commentsList.clear();
                micInfosList.get(intExtra).commentsList.addAll(datas.commentsList);
                Items items = (Items) adapter.getItems();
                items.clear();
                items.addAll(micInfosList);
                adapter.notifyItemChanged(intExtra);
            }
        }
    }
}
