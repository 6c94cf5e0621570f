/*
 * Calls onLoadMore when a scroll brings the last completely visible item close to the end of a
 * list laid out by a LinearLayoutManager. If the adapter is a DelegateAdapter, it does nothing
 * while a placeholder status is set or while canLoadMore is false. It records the item count at
 * each trigger and fires only once per count, so the next call waits until the count changes.
 */
package me.bravanex.android.rvhelper.adapter.ext;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class OnLoadMoreListener
        extends RecyclerView.OnScrollListener {

    private int mPreVisibleSize;
    private int mLastItemCount;

    public OnLoadMoreListener(int preVisibleSize) {
        // Stored plus one. With the default 1 it becomes 2, so with 20 items the listener fires
        // once the last completely visible position reaches 18.
        mPreVisibleSize = preVisibleSize + 1;
    }

    public OnLoadMoreListener() {
        this(1);
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof DelegateAdapter) {
            DelegateAdapter delegateAdapter = (DelegateAdapter) adapter;
            if (delegateAdapter.getStatus() != Status.NONE || !delegateAdapter.canLoadMore()) {
                return;
            }
        }

        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            int itemCount = lm.getItemCount();
            int lastVisibleItem = ((LinearLayoutManager) lm).findLastCompletelyVisibleItemPosition();
            // The layout manager's count includes any footer row, so a footer alone does not cause
            // a second trigger for the same data.
            if (mLastItemCount != itemCount) {
                if (lastVisibleItem >= itemCount - mPreVisibleSize) {
                    mLastItemCount = itemCount;
                    onLoadMore();
                }
            }
        }
    }

    public abstract void onLoadMore();
}
