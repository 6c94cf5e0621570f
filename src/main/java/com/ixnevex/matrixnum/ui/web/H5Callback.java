package com.ixnevex.matrixnum.ui.web;

/**
 * The screen around a web page, told what the page says of itself.
 */
public interface H5Callback {
    void updateJsInfo(JSInfo info);
}
