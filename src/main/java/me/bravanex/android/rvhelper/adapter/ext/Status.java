package me.bravanex.android.rvhelper.adapter.ext;

/**
 * The state row shown while the wrapped adapter has no items.
 */
public enum Status {
    NONE, LOADING, EMPTY, ERROR
}
