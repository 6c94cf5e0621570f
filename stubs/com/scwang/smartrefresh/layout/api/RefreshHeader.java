// Stand-in for SmartRefreshLayout 1.x (not served): a header view, told the layout's state
// (SmartRefreshLayout.STATE_*) as it changes.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader {
    void onStateChanged(int state);
}
