/*
 * Callbacks an H5 host receives: page info, stay report, history size.
 */
package com.pelnelix.ventures.tm_qing_news.web;

public interface H5Callback {
    void updateJsInfo(JSInfo jsInfo);
    void reportTrack();
    void getCacheUrlSize(int size);
}
