package com.ixnevex.matrixnum.config.callBack;

/**
 * A community post's comment button (onComments) or a tap on one of its comments (onReplys).
 */
public interface OnCommentListener {
    void onComments(int position);

    void onReplys(int position, long pid, String name);
}
