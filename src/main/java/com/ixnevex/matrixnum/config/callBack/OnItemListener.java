package com.ixnevex.matrixnum.config.callBack;

/**
 * A manuscript row's delete button.
 */
public interface OnItemListener {
    void onItemDeletListener(int contentId, int type);
}
