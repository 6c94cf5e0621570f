package me.bravanex.android.rvhelper.adapter.ext;

/**
 * Called when the footer's fail view is tapped, to load the next page again.
 */
public interface OnFailRetryListener {
    void onFailRetry();
}
