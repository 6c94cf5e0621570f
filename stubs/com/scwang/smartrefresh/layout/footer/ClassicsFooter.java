// Stand-in for SmartRefreshLayout 1.x's classic footer (not served): a line of text that tells the
// pull, load and no-more-data state.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;

public class ClassicsFooter extends TextView implements RefreshFooter {
    public ClassicsFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    @Override
    public void onStateChanged(int state) {
        setText(state == SmartRefreshLayout.STATE_LOADING ? "正在加载…"
                : state == SmartRefreshLayout.STATE_NO_MORE ? "没有更多了"
                : state == SmartRefreshLayout.STATE_RELEASE ? "松开加载" : "上拉加载");
    }
}
