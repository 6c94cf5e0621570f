package com.ixnevex.matrixnum.config.callBack;

/**
 * Told when a row's account was followed, unfollowed or reported.
 */
public interface ViewMsgCallBack {
    void onRefresh();
}
