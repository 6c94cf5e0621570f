/*
 * Shows a paged community feed of MicInfos entries for one matrix id, loaded from the micInfoList
 * endpoint with pull-to-refresh and pull-up load-more. The view is inflated once and kept in
 * rootView, so needBuild decides whether onViewCreated sets things up and whether loadLazyData
 * starts the first refresh. micInfosList holds the same entries, in the same order, as the
 * adapter's Items, and mPage is the next page to request. Comment and reply taps open
 * EditInputActivity with request code 10201, and a returned result with code 10102 copies the
 * edited comments back into the matching entry.
 */
package com.ixnevex.matrixnum.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

//社区
public class CommunityFragment extends LazyFragment {
    /**
     * Next page to request. A value of 1 means the next response replaces the list; each non-empty
     * response adds one, so after page 1 loads a load-more asks for page 2.
     */
    private int mPage = 1;
    private RecyclerView mRecyclerView;
    private MultiTypeAdapter adapter;
    /**
     * Collects every subscription made by loadData so onDestroyView can clear them together.
     */
    private Disposables disposables = new Disposables();
    /**
     * Kept as a long although newInstance stores it as an int; onViewCreated widens it when
     * reading the argument.
     */
    private long matrixId;
    private SmartRefreshLayout refreshLayout;
    /**
     * Source for the positions that the comment callbacks and onActivityResult index into, so it
     * must stay in step with the adapter's Items.
     */
    private List<MicInfos> micInfosList = new ArrayList<>();
    private User tmUser;
    private View rootView;
    /**
     * True only when the current onCreateView inflated a new view; a reused rootView already has
     * its listeners and adapter.
     */
    private boolean needBuild;

    /**
     * The id goes into the arguments under "matrix_id", which onViewCreated reads back.
     */
    public static CommunityFragment newInstance(int matrixId) {
        Bundle args = new Bundle();
        args.putInt("matrix_id", matrixId);
        CommunityFragment fragment = new CommunityFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void loadLazyData() {
        // Loads on the first build, or again later if the adapter exists but still shows no rows;
        // autoRefresh goes through the refresh listener, which resets mPage to 1.
        if (needBuild || (adapter != null && adapter.getItemCount() <= 0)) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Checked before inflating, so only the first call inflates; later calls hand back the
        // same view.
        needBuild = rootView == null;
        if (needBuild) {
            rootView = inflater.inflate(R.layout.matrix_community_layout, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A reused view keeps its earlier setup, so binding again would only replace listeners and
        // the adapter, and the loaded rows with it.
        if (!needBuild) {
            return;
        }
        mRecyclerView = view.findViewById(R.id.community_recycler);
        refreshLayout = view.findViewById(R.id.refreshLayout);

        Bundle bundle = getArguments();
        if (bundle != null) {
            matrixId = bundle.getInt("matrix_id");
        }
        initRefreshAndLoad(view.getContext());
        initRecyclerView();
    }


    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new MultiTypeAdapter();
        // The adapter gets this Items list, and loadData and onActivityResult later cast
        // adapter.getItems() back to Items and change it in place.
        Items items = new Items();
        adapter.setItems(items);
        BinderUtils.registerCommunityBinder(adapter, new OnCommentListener() {
            @Override
            public void onComments(int position) {
                // When toLogin yields no user, the callback returns without opening the editor.
                tmUser = UITools.toLogin(getActivity());
                if (tmUser == null) {
                    return;
                }
                Intent intent = new Intent(getActivity(), EditInputActivity.class);
                // The position indexes micInfosList, which holds the entries in the same order as
                // the rows.
                intent.putExtra("data", micInfosList.get(position));
                // A pid of 0 marks a top-level comment; onReplys passes the pid of the comment
                // being answered, along with the reply name.
                intent.putExtra("pid", 0);
                intent.putExtra("position", position);
                // Request code 10201 is the one onActivityResult accepts.
                startActivityForResult(intent, 10201);
            }

            @Override
            public void onReplys(int position, long pid, String replyName) {
                tmUser = UITools.toLogin(getActivity());
                if (tmUser == null) {
                    return;
                }
                Intent intent = new Intent(getActivity(), EditInputActivity.class);
                intent.putExtra("data", micInfosList.get(position));
                intent.putExtra("pid", pid);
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
        refreshLayout.setFooterHeight(80.0f);
        // With auto load-more off, a further page loads only when the user pulls up the footer.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setDisableContentWhenRefresh(false);
        refreshLayout.setDisableContentWhenLoading(false);
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            // Resetting the page makes loadData replace the list instead of appending to it.
            mPage = 1;
            loadData();
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> loadData());
    }

    private void loadData() {
        Disposable disposable = Api.getInstance().service.micInfoList(ServerConfig.getUserId(getActivity()), mPage, matrixId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(micInfoResp -> {
                    // A null or empty page ends the refresh on page 1 and marks the footer as
                    // having no more data; mPage is left unchanged.
                    if (micInfoResp.micData == null || micInfoResp.micData.micInfosList == null || micInfoResp.micData.micInfosList.isEmpty()) {
                        if (mPage == 1) {
                            refreshLayout.finishRefresh();
                        }
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        Items items = (Items) adapter.getItems();
                        // Page 1 rebuilds both lists from the response; a later page is appended
                        // to both, keeping positions aligned.
                        if (mPage == 1) {
                            micInfosList.clear();
                            refreshLayout.finishRefresh();
                            micInfosList.addAll(micInfoResp.micData.micInfosList);
                            items.clear();
                            items.addAll(micInfosList);
                        } else {
                            refreshLayout.finishLoadMore();
                            micInfosList.addAll(micInfoResp.micData.micInfosList);
                            items.addAll(micInfoResp.micData.micInfosList);
                        }
                        adapter.notifyDataSetChanged();
                        mPage++;
                    }
                }, throwable -> {
                    // On error mPage is unchanged, so the next pull asks for the same page again.
                    throwable.printStackTrace();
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
        // Clears the subscriptions collected by loadData before the view goes away.
        disposables.clear();
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on result code 10102 for request 10201 with data present; the entry comes back
        // under "datas" and its row under "position".
        if (data != null && requestCode == 10201 && resultCode == 10102) {
            MicInfos micInfos = data.getParcelableExtra("datas");
            int position = data.getIntExtra("position", 0);
            // The position defaults to 0 and is checked against the current list size before use.
            if (position < micInfosList.size()) {
                // Only the comments list of the entry is replaced in place; its other fields stay
                // as they were.
                micInfosList.get(position).commentsList.clear();
                micInfosList.get(position).commentsList.addAll(micInfos.commentsList);
                Items items = (Items) adapter.getItems();
                // Items is rebuilt from micInfosList, but only the edited row is notified to the
                // adapter.
                items.clear();
                items.addAll(micInfosList);
                adapter.notifyItemChanged(position);
            }
        }
    }

}
