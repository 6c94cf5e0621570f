package me.bravanex.android.rvhelper.adapter.ext;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * The footer row.
 */
public class LoadMoreHolder extends DelegateViewHolder {

    private final BaseFootView mFootView;

    public LoadMoreHolder(@NonNull BaseFootView footView) {
        super(footView);
        mFootView = footView;
    }

    public void setFootViewStatus(LoadMoreStatus status) {
        mFootView.mLoadingView.setVisibility(status == LoadMoreStatus.LOADING ? View.VISIBLE : View.INVISIBLE);
        mFootView.mNoMoreDataView.setVisibility(status == LoadMoreStatus.NO_MORE_DATA ? View.VISIBLE : View.INVISIBLE);
        mFootView.mFailView.setVisibility(status == LoadMoreStatus.FAIL ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * A tap on the fail view calls the listener, if there is one.
     */
    public void setFailRetryListener(final OnFailRetryListener listener) {
        mFootView.mFailView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onFailRetry();
            }
        });
    }
}
