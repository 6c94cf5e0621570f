package com.pelnelix.ventures.tm_qing_news.common.chanel;

/**
 * A channel's cell is picked up for a drag, and put down.
 */
public interface IOnDragVHListener {
    void onItemSelected();

    void onItemFinish();
}
