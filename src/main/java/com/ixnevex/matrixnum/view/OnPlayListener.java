/*
 * Declares one no-argument callback, onPlaying, for implementers to receive.
 */
package com.ixnevex.matrixnum.view;

public interface OnPlayListener {
    void onPlaying();
}
