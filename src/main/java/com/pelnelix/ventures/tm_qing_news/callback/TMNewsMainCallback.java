package com.pelnelix.ventures.tm_qing_news.callback;

/**
 * What a channel page asks of the news home that holds it.
 */
public interface TMNewsMainCallback {
    void scrollItem(int position, boolean smooth);

    void refreshTitle(String title);
}
