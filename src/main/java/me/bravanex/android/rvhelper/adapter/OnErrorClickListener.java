package me.bravanex.android.rvhelper.adapter;

/**
 * Called when the error row is tapped, to retry the first load.
 */
public interface OnErrorClickListener {
    void onErrorClick();
}
