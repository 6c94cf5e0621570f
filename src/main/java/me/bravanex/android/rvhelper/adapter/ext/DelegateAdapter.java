/*
 * Wraps another RecyclerView adapter. While the wrapped adapter is empty, it shows one placeholder
 * row (loading, empty or error). When load-more is enabled and there are items, it appends one
 * footer row. Every change reported by the wrapped adapter becomes a full refresh of this adapter.
 * Item positions go to the wrapped adapter without any offset, and only positions past its count
 * are synthetic. The placeholder status is set through loading, empty and error. The load-more
 * status is set through the more* methods and drives the footer views, and OnLoadMoreListener
 * reads both statuses to decide when to request more data.
 */
package me.bravanex.android.rvhelper.adapter.ext;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import me.bravanex.android.rvhelper.R;
import me.bravanex.android.rvhelper.adapter.OnErrorClickListener;

public class DelegateAdapter<T extends RecyclerView.Adapter>
        extends RecyclerView.Adapter {

    private T mAdapter;
    private boolean mEnableLoadMore;
    /**
     * Only matters while the wrapped adapter is empty; getItemCount resets it to NONE as soon as
     * the wrapped adapter has items.
     */
    private Status mStatus = Status.NONE;
    /**
     * Starts as LOADING, so canLoadMore is true before any more* call.
     */
    private LoadMoreStatus mLoadMoreStatus = LoadMoreStatus.LOADING;
    private OnErrorClickListener mOnErrorClickListener;
    private OnFailRetryListener mOnFailRetryListener;
    /**
     * The footer view most recently created in onCreateViewHolder. Before any footer exists, the
     * more* methods only record the status, and onCreateViewHolder applies it when the footer is
     * built.
     */
    private BaseFootView mFootView;

    private int mEmptyLayoutResId = R.layout.rvhelper_adapter_default_empty;
    private int mLoadingLayoutResId = R.layout.rvhelper_adapter_default_loading;
    private int mErrorLayoutResId = R.layout.rvhelper_adapter_default_error;
    private int mLoadMoreLayoutResId = R.layout.rvhelper_adapter_default_foot_view;

    /**
     * View types for the synthetic rows. onCreateViewHolder tests these first, so a wrapped
     * adapter that returns one of these values would get a synthetic row instead of its own.
     */
    private static final int NONE_TYPE = 665;
    private static final int LOADING_TYPE = 666;
    private static final int EMPTY_TYPE = 667;
    private static final int ERROR_TYPE = 668;
    private static final int MORE_DATA_TYPE = 669;

    /**
     * Fixed item IDs that getItemId returns for the synthetic rows, paired one-to-one with the
     * view types above.
     */
    private static final int NONE_ID = 554;
    private static final int LOADING_ID = 555;
    private static final int EMPTY_ID = 556;
    private static final int ERROR_ID = 557;
    private static final int MORE_DATA_ID = 558;


    public DelegateAdapter(@NonNull T adapter) {
        this(adapter, false);
    }

    public DelegateAdapter(@NonNull T adapter, boolean enableLoadMore) {
        mAdapter = adapter;
        mEnableLoadMore = enableLoadMore;
        // Range events are not forwarded with their ranges. Any change can add or remove the
        // placeholder or footer row, so a full notifyDataSetChanged makes the counts and view
        // types be read again.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }


    public T getAdapter() {
        return mAdapter;
    }

    Status getStatus() {
        return mStatus;
    }


    public boolean canLoadMore() {
        return mLoadMoreStatus == LoadMoreStatus.LOADING; // 当前处于加载更多时，可以再次加载更多数据
    }


    /**
     * True for any position outside the wrapped adapter's items: the single placeholder row when
     * it is empty, or the footer. With 10 items, pos 10 gives true and pos 3 gives false.
     */
    public boolean isGridRow(int pos) {
        int itemCount = mAdapter.getItemCount();
        return itemCount <= 0 || pos >= itemCount;
    }


    public void setOnErrorClickListener(OnErrorClickListener listener) {
        mOnErrorClickListener = listener;
    }

    public void setOnFailRetryListener(OnFailRetryListener listener) {
        mOnFailRetryListener = listener;
    }


    public void setErrorLayout(int layoutId) {
        mErrorLayoutResId = layoutId;
    }


    public void setLoadingLayout(int layoutId) {
        mLoadingLayoutResId = layoutId;
    }


    public void setEmptyLayout(int layoutId) {
        mEmptyLayoutResId = layoutId;
    }


    public void setFootViewLayout(int layoutId) {
        mLoadMoreLayoutResId = layoutId;
    }


    /**
     * Like empty and error, this refreshes only when the status actually changes, so repeated
     * calls cause no extra refresh.
     */
    public void loading() {
        if (mStatus != Status.LOADING) {
            mStatus = Status.LOADING;
            notifyDataSetChanged();
        }
    }


    public void empty() {
        if (mStatus != Status.EMPTY) {
            mStatus = Status.EMPTY;
            notifyDataSetChanged();

        }
    }


    public void error() {
        if (mStatus != Status.ERROR) {
            mStatus = Status.ERROR;
            notifyDataSetChanged();
        }
    }


    /**
     * The status is stored even without a footer, so a footer created later starts in this state.
     * The views are changed only when load-more is enabled.
     */
    public void moreFail() {
        mLoadMoreStatus = LoadMoreStatus.FAIL;
        if (mEnableLoadMore && mFootView != null) {
            mFootView.mLoadingView.setVisibility(View.INVISIBLE);
            mFootView.mNoMoreDataView.setVisibility(View.INVISIBLE);
            mFootView.mFailView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * After this call canLoadMore returns false, so OnLoadMoreListener stops calling onLoadMore
     * until moreLoading runs.
     */
    public void moreComplete() {
        mLoadMoreStatus = LoadMoreStatus.NO_MORE_DATA;
        if (mEnableLoadMore && mFootView != null) {
            mFootView.mLoadingView.setVisibility(View.INVISIBLE);
            mFootView.mNoMoreDataView.setVisibility(View.VISIBLE);
            mFootView.mFailView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Makes canLoadMore true again and shows only the loading view in the footer.
     */
    public void moreLoading() {
        mLoadMoreStatus = LoadMoreStatus.LOADING;
        if (mEnableLoadMore && mFootView != null) {
            mFootView.mLoadingView.setVisibility(View.VISIBLE);
            mFootView.mNoMoreDataView.setVisibility(View.INVISIBLE);
            mFootView.mFailView.setVisibility(View.INVISIBLE);
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Synthetic view types are matched first; every other type is created by the wrapped
        // adapter. NONE_TYPE gets a bare, empty View.
        if (viewType == NONE_TYPE) {
            View noneView = new View(parent.getContext());
            return new DefaultHolder(noneView);
        } else if (viewType == LOADING_TYPE) {
            View loadingView = getView(parent, mLoadingLayoutResId);
            return new LoadingHolder(loadingView);
        } else if (viewType == EMPTY_TYPE) {
            View emptyView = getView(parent, mEmptyLayoutResId);
            return new EmptyHolder(emptyView);
        } else if (viewType == ERROR_TYPE) {
            View errorView = getView(parent, mErrorLayoutResId);
            return new ErrorHolder(errorView, mOnErrorClickListener);
        } else if (viewType == MORE_DATA_TYPE) {
            View footView = getView(parent, mLoadMoreLayoutResId);
            // The cast requires the root of the foot layout to be a BaseFootView, including any
            // layout set through setFootViewLayout.
            mFootView =  (BaseFootView) footView;
            LoadMoreHolder loadMoreHolder = new LoadMoreHolder(mFootView);
            // Applies the load-more status recorded before this footer existed, so a footer built
            // after moreFail shows the fail view at once.
            loadMoreHolder.setFootViewStatus(mLoadMoreStatus);
            loadMoreHolder.setFailRetryListener(mOnFailRetryListener);
            return loadMoreHolder;
        } else {
            return mAdapter.onCreateViewHolder(parent, viewType);
        }
    }

    private View getView(ViewGroup parent, int layoutId) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // DelegateViewHolder instances are skipped. Any other holder came from the wrapped adapter
        // and is bound with the same position, because item positions are not shifted.
        if (!(holder instanceof DelegateViewHolder)) {
            mAdapter.onBindViewHolder(holder, position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                 int position, @NonNull List payloads) {
        if (!(holder instanceof DelegateViewHolder)) {
            mAdapter.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    public int getItemCount() {
        int count = mAdapter.getItemCount();
        // When the wrapped adapter is empty, there is one placeholder row unless the status is
        // NONE, in which case the list shows nothing. When it has items, the status is reset to
        // NONE, so a later empty data set shows nothing until loading, empty or error is called
        // again. The footer adds one row: 10 items give 11.
        if (count == 0) {
            return mStatus != Status.NONE ? 1 : 0;
        }
        mStatus = Status.NONE;
        return mEnableLoadMore ? count + 1 : count;
    }

    @Override
    public int getItemViewType(int position) {
        // This must match getItemCount: with no items, the single row's type comes from the
        // status.
        int itemCount = mAdapter.getItemCount();
        if (itemCount == 0) {
            switch (mStatus) {
                case LOADING:
                    return LOADING_TYPE;
                case EMPTY:
                    return EMPTY_TYPE;
                case ERROR:
                    return ERROR_TYPE;
                case NONE:
                default:
                    return NONE_TYPE;
            }
        } else if (position >= itemCount) {
            return MORE_DATA_TYPE;
        } else {
            return mAdapter.getItemViewType(position);
        }
    }

    @Override
    public long getItemId(int position) {
        // Mirrors getItemViewType, giving each synthetic row its fixed ID.
        int itemCount = mAdapter.getItemCount();
        if (itemCount == 0) {
            switch (mStatus) {
                case LOADING:
                    return LOADING_ID;
                case EMPTY:
                    return EMPTY_ID;
                case ERROR:
                    return ERROR_ID;
                case NONE:
                default:
                    return NONE_ID;
            }
        } else if (position >= itemCount) {
            return MORE_DATA_ID;
        } else {
            return mAdapter.getItemId(position);
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        if (!(holder instanceof DelegateViewHolder)) {
            mAdapter.onViewRecycled(holder);
        }
    }

    @Override
    public boolean onFailedToRecycleView(@NonNull RecyclerView.ViewHolder holder) {
        if (!(holder instanceof DelegateViewHolder)) {
            return mAdapter.onFailedToRecycleView(holder);
        }
        // Synthetic holders get the default RecyclerView.Adapter behaviour.
        return super.onFailedToRecycleView(holder);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (!(holder instanceof DelegateViewHolder)) {
            mAdapter.onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (!(holder instanceof DelegateViewHolder)) {
            mAdapter.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Attach and detach concern the whole RecyclerView rather than one holder, so they always
        // go to the wrapped adapter.
        mAdapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        mAdapter.onDetachedFromRecyclerView(recyclerView);
    }
}
