package com.ixnevex.matrixnum.config.callBack;

/**
 * The account home page that a list's rows ask for the state of a tab and tell to refresh it.
 */
public interface BinderViewCallBack {
    int getState(int position);

    void onRefreshView(int position);
}
