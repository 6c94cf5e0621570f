/*
 * Lists MatrixInfo entries in a mode chosen by the "type" argument, with paging, pull-to-refresh
 * and keyword search. Types 4 and 5 use MediaListAdapter, where a tap returns the entry's title
 * and matrix id to the hosting activity; every other type uses MaxtrixRecommBinder. loadData picks
 * its endpoint by type (getList for 2 and 4, getFieldMatrix for 3, getFollowList otherwise), and
 * searchMatrix uses getSelectList for type 5 and searchMatrix for the rest. matrixInfos builds up
 * every loaded page, mPage is the next page to ask for, and keyWord decides whether load-more
 * continues a search or the plain list. Attention add and cancel events from EventBus reload the
 * plain list from page 1.
 */
package com.ixnevex.matrixnum.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.ixnevex.fc.android.sdk.core.base.BaseFragment;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.AttentionBean;
import com.ixnevex.matrixnum.bean.MatrixInfo;
import com.ixnevex.matrixnum.binder.adapter.MaxtrixRecommBinder;
import com.ixnevex.matrixnum.binder.adapter.MediaListAdapter;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.event.EventAddAttention;
import com.ixnevex.matrixnum.event.EventCancelAttention;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.utils.Disposables;
import com.ixnevex.matrixnum.utils.UITools;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConcerFragment extends BaseFragment {

    private RefreshLayout refreshLayout;
    private RecyclerView mRecycler;
    private MaxtrixRecommBinder recommBinder;
    /**
     * Mode read from the arguments. It selects the adapter, the endpoints and whether a preloaded
     * list is shown.
     */
    private int type;
    private Disposables disposables = new Disposables();
    /**
     * Accumulates every loaded page; on each response the whole list, not only the new page, goes
     * to the adapter.
     */
    private List<MatrixInfo> matrixInfos;
    private MediaListAdapter mediaListAdapter;
    /**
     * Read from the arguments only when type is 3, and sent to getFieldMatrix.
     */
    private int fieldId;
    /**
     * Null or empty means load-more continues the plain list; any other value makes it continue
     * searchMatrix.
     */
    private String keyWord;
    /**
     * Next page to request. Responses that reach the adding branch raise it by one; a refresh, a
     * new search and the attention events reset it to 1.
     */
    private int mPage = 1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.matrix_layout_concer, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The check keeps registration single if onViewCreated runs again for the same instance;
        // onDestroyView unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        refreshLayout = view.findViewById(R.id.refreshLayout);
        mRecycler = view.findViewById(R.id.recycler_view);
        FrameLayout frameSearch = view.findViewById(R.id.frame_search);
        EditText editSearch = view.findViewById(R.id.edit_search);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Bundle.getInt returns 0 when the key is absent, and type 0 falls through to
            // getFollowList in loadData.
            type = arguments.getInt("type");
            if (type == 3) {
                fieldId = arguments.getInt("field_id");
            }
            if (type == 2 || type == 3 || type == 4) {
                refreshLayout.autoRefresh();
            }
            if (type == 5) {
                // Only type 5 may arrive with a ready list under "matrix_arr", which is then shown
                // without a network call.
                matrixInfos = arguments.getParcelableArrayList("matrix_arr");
            }
        }
        // Runs after type is read, because the choice of adapter depends on it.
        initRecyclerView();
        // Without a preloaded list, the refresh and load-more listeners are set up and a load
        // starts. A type 5 list that is present is shown as is, with refresh and load-more turned
        // off and no listeners attached.
        if (matrixInfos == null || matrixInfos.isEmpty()) {
            initRefreshAndLoad(view.getContext());
            refreshLayout.autoRefresh();
        } else {
            if (type == 5) {
                refreshLayout.setEnableRefresh(false);
                refreshLayout.setEnableLoadMore(false);
                mediaListAdapter.addList(matrixInfos);
            }
        }
        // The search key finishes any refresh that is showing, stores the trimmed text as keyWord
        // and starts the search from page 1. Returning false leaves the editor's default handling
        // in place.
        editSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                refreshLayout.finishRefresh();
                keyWord = editSearch.getText().toString().trim();
                mPage = 1;
                searchMatrix();
                UITools.closeKeyboard(editSearch);
            }
            return false;
        });
    }

    private void initRecyclerView() {
        mRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Only types 4 and 5 get the media list, which is the one with a click handler.
        if (type == 4 || type == 5) {
            mediaListAdapter = new MediaListAdapter();
            mRecycler.setAdapter(mediaListAdapter);
            mediaListAdapter.setOnItemClickListener(position -> {
                Intent intent = new Intent();
                // The tapped position indexes matrixInfos. Result code -1 equals
                // Activity.RESULT_OK, and the activity finishes right after setting it.
                intent.putExtra("title", matrixInfos.get(position).matrix_name);
                intent.putExtra("matrix_id", matrixInfos.get(position).matrix_id);
                getActivity().setResult(-1, intent);
                getActivity().finish();
            });
        } else {
            recommBinder = new MaxtrixRecommBinder();
            mRecycler.setAdapter(recommBinder);
        }
    }

    private void initRefreshAndLoad(Context context) {
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        refreshLayout.setRefreshFooter(new ClassicsFooter(context));
        refreshLayout.setFooterHeight(80.0f);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setDisableContentWhenRefresh(false);
        refreshLayout.setDisableContentWhenLoading(false);
        // A refresh shows the whole list again; after a search, load-more goes on with its keyword.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            mPage = 1;
            keyWord = null;
            loadData();
        });
        // An empty keyWord means no search is active, so the next plain page loads; otherwise the
        // search moves on to its next page.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            if (TextUtils.isEmpty(keyWord)) {
                loadData();
            } else {
                searchMatrix();
            }
        });
    }




    //搜索
    private void searchMatrix() {
        Disposable disposable;
        // Type 5 searches getSelectList with the fixed "affairsPlate" value and a page size of 10;
        // the other types call searchMatrix with the user id and the keyword.
        if (type == 5) {
            disposable = Api.getInstance().service.getSelectList("affairsPlate", keyWord, mPage, 10)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(attention -> {
                        // An empty result ends only the load-more, marking it as having no more
                        // data. matrixInfos is not cleared, so a first-page search with no hits
                        // leaves the earlier rows showing.
                        if (attention.attent == null || attention.attent.matrixInfos.isEmpty()) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            if (mPage == 1) {
                                // The list can still be null here when no plain load has run
                                // before, so it is created first.
                                if (matrixInfos == null) {
                                    matrixInfos = new ArrayList<>();
                                }
                                matrixInfos.clear();
                                refreshLayout.finishRefresh();
                            } else {
                                refreshLayout.finishLoadMore();
                            }
                            // A first page replaces the list and a later page is added to it; for
                            // example, after two pages of a search, page 3 is appended to both.
                            matrixInfos.addAll(attention.attent.matrixInfos);
                            if (type == 4 || type == 5) {
                                mediaListAdapter.addList(matrixInfos);
                            } else {
                                recommBinder.addList(matrixInfos, type);
                            }
                            mPage++;
                        }
                    }, throwable -> {
                        // On error mPage is unchanged, so a retry asks for the same page of the
                        // same search.
                        throwable.printStackTrace();
                        if (mPage == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                    });
        } else {
            disposable = Api.getInstance().service.searchMatrix(ServerConfig.getUserId(getContext()), keyWord, null, mPage)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(attention -> {
                        // The same handling as the type 5 branch above: no hits end the load-more
                        // with no more data, and any other response fills matrixInfos and moves
                        // mPage on.
                        if (attention.attent == null || attention.attent.matrixInfos.isEmpty()) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            if (mPage == 1) {
                                if (matrixInfos == null) {
                                    matrixInfos = new ArrayList<>();
                                }
                                matrixInfos.clear();
                                refreshLayout.finishRefresh();
                            } else {
                                refreshLayout.finishLoadMore();
                            }
                            matrixInfos.addAll(attention.attent.matrixInfos);
                            if (type == 4 || type == 5) {
                                mediaListAdapter.addList(matrixInfos);
                            } else {
                                recommBinder.addList(matrixInfos, type);
                            }
                            mPage++;
                        }
                    }, throwable -> {
                        throwable.printStackTrace();
                        if (mPage == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                    });
        }
        disposables.add(disposable);
    }


    private void loadData() {
        Disposable disposable;
        // Types 2 and 4 load the full list for the user.
        if (type == 2 || type == 4) { //全部类届
            disposable = Api.getInstance().service.getList(ServerConfig.getUserId(getActivity()), mPage)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(attention -> {
                        // Unlike searchMatrix, the refresh or load-more is finished first and, on
                        // page 1, matrixInfos is cleared before the response is checked.
                        if (mPage == 1) {
                            if (matrixInfos == null) {
                                matrixInfos = new ArrayList<>();
                            }
                            matrixInfos.clear();
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        // Only a null list counts as the end. An empty but non-null list goes to
                        // the else branch, is handed to the adapter, and still raises mPage.
                        if (attention.attent == null || attention.attent.matrixInfos == null) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            matrixInfos.addAll(attention.attent.matrixInfos);
                            if (type == 4 || type == 5) {
                                mediaListAdapter.addList(matrixInfos);
                            } else {
                                recommBinder.addList(matrixInfos, type);
                            }
                            mPage++;
                        }
                    }, throwable -> {
                        // Errors mark the refresh or load-more as failed. mPage is unchanged, so
                        // the same page is requested again.
                        if (mPage == 1) {
                            refreshLayout.finishRefresh(false);
                        } else {
                            refreshLayout.finishLoadMore(false);
                        }
                        throwable.printStackTrace();
                    });
        } else {
            if (type == 3) {//栏目
                // Type 3 loads the entries of the field whose id came in the arguments.
                disposable = Api.getInstance().service.getFieldMatrix(fieldId, ServerConfig.getUserId(getActivity()), null, mPage)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(attention -> {
                            if (mPage == 1) {
                                if (matrixInfos == null) {
                                    matrixInfos = new ArrayList<>();
                                }
                                matrixInfos.clear();
                                refreshLayout.finishRefresh();
                            } else {
                                refreshLayout.finishLoadMore();
                            }
                            if (attention.attent == null || attention.attent.matrixInfos == null) {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                matrixInfos.addAll(attention.attent.matrixInfos);
                                if (type == 4 || type == 5) {
                                    mediaListAdapter.addList(matrixInfos);
                                } else {
                                    recommBinder.addList(matrixInfos, type);
                                }
                                mPage++;
                            }
                        }, throwable -> {
                            if (mPage == 1) {
                                refreshLayout.finishRefresh(false);
                            } else {
                                refreshLayout.finishLoadMore(false);
                            }
                            throwable.printStackTrace();
                        });
            } else { //type 5 为选题接口数据
                // All other types, 5 and 0 included, get their data from getFollowList.
                disposable = getFollowList()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(attention -> {
                            if (mPage == 1) {
                                if (matrixInfos == null) {
                                    matrixInfos = new ArrayList<>();
                                }
                                matrixInfos.clear();
                                refreshLayout.finishRefresh();
                            } else {
                                refreshLayout.finishLoadMore();
                            }
                            if (attention.attent == null || attention.attent.matrixInfos == null) {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                matrixInfos.addAll(attention.attent.matrixInfos);
                                if (type == 4 || type == 5) {
                                    mediaListAdapter.addList(matrixInfos);
                                } else {
                                    recommBinder.addList(matrixInfos, type);
                                }
                                mPage++;
                            }
                        }, throwable -> {
                            if (mPage == 1) {
                                refreshLayout.finishRefresh(false);
                            } else {
                                refreshLayout.finishLoadMore(false);
                            }
                            throwable.printStackTrace();
                        });
            }
        }
        disposables.add(disposable);
    }

    /**
     * Type 5 asks getSelectList for "affairsPlate" entries with no keyword and a page size of 10.
     * Every other type asks getFollowList with the user id, the page and the type itself.
     */
    private Observable<AttentionBean> getFollowList() {
        if(type == 5){
            return Api.getInstance().service.getSelectList("affairsPlate", null, mPage, 10);
        }
        return Api.getInstance().service.getFollowList(ServerConfig.getUserId(getActivity()), mPage, type);
    }

    /**
     * Both attention events drop any active search and reload the plain list from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnAdd(EventAddAttention event) {
        mPage = 1;
        keyWord = null;
        loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnCancel(EventCancelAttention event) {
        mPage = 1;
        keyWord = null;
        loadData();
    }

    @Override
    public void onDestroyView() {
        // Clears pending subscriptions and unregisters from EventBus so that events stop reaching
        // the fragment once its view is gone.
        disposables.clear();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

}
