package me.bravanex.android.rvhelper.adapter.ext;

/**
 * What the footer row shows.
 */
public enum LoadMoreStatus {
    LOADING, FAIL, NO_MORE_DATA
}
