package com.pelbelio.news.mobile.live_xm;

import android.widget.TextView;

import com.pelbelio.news.mobile.live_xm.network.Disposables;
import com.pelbelio.news.mobile.live_xm.util.CommonUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.ixnevex.fc.android.sdk.core.base.BaseActivity;

/**
 * A screen of the part under the title bar (live_xm_title_bar): its back button goes back; its
 * requests and its playing end with it.
 */
public class LiveTitleActivity extends BaseActivity {
    protected final Disposables disposables = new Disposables();

    protected void setContentWithTitle(int layoutId) {
        setContentView(layoutId);
        CommonUtils.initTitleBar(this, findViewById(R.id.title_container));
        findViewById(R.id.title_back).setOnClickListener(v -> onBackPressed());
    }

    protected void setText(int id, CharSequence text) {
        ((TextView) findViewById(id)).setText(text);
    }

    @Override
    protected void onDestroy() {
        disposables.clear();
        GSYVideoManager.releaseAllVideos();
        super.onDestroy();
    }
}
