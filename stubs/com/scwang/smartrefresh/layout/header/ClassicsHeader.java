// Stand-in for SmartRefreshLayout 1.x's classic header (not served): a line of text that tells the
// pull and refresh state.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class ClassicsHeader extends TextView implements RefreshHeader {
    public ClassicsHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setMinHeight((int) (60 * context.getResources().getDisplayMetrics().density));
    }

    @Override
    public void onStateChanged(int state) {
        setText(state == SmartRefreshLayout.STATE_REFRESHING ? "正在刷新…"
                : state == SmartRefreshLayout.STATE_RELEASE ? "松开刷新" : "下拉刷新");
    }
}
