package com.pelnelix.ventures.tm_qing_news.common.chanel;

/**
 * A dragged channel moved from one place of the grid to another.
 */
public interface IOnItemMoveListener {
    void onItemMove(int fromPosition, int toPosition);
}
