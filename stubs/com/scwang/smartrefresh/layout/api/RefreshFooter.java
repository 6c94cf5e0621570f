// Stand-in for SmartRefreshLayout 1.x (not served): a footer view, told the layout's state
// (SmartRefreshLayout.STATE_*) as it changes.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter {
    void onStateChanged(int state);
}
