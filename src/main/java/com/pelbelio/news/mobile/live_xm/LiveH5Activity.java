/*
 * Shows a live's web page with its title and a share button. The intent's h5_url loads at once.
 * The details request for live_id then sets the title and wires share, and it loads the live's own
 * h5 address only when no h5_url was given. Back steps through page history before leaving, and
 * onDestroy releases the WebView.
 */
package com.pelbelio.news.mobile.live_xm;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelbelio.news.mobile.live_xm.network.Api;
import com.pelbelio.news.mobile.live_xm.pojo.LiveDetailsRes;
import com.pelbelio.news.mobile.live_xm.util.CommonUtils;
import com.pelbelio.news.mobile.live_xm.util.ServerConfig;
import com.pelbelio.news.mobile.live_xm.util.ShareUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The web page of a live ("h5_url"; without it, the live's own page from its details), with the
 * live's title and a share button once its details ("live_id") are loaded.
 */
public class LiveH5Activity extends LiveTitleActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentWithTitle(R.layout.live_xm_activity_h5);
        webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this view instead of handing it to an
        // external browser.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("h5_url");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        // A missing live_id sends 0 to the details request.
        int liveId = getIntent().getIntExtra("live_id", 0);
        disposables.add(Api.getInstance().service.getLiveDetails(liveId, ServerConfig.getUserId(this), CommonUtils.getUniqueCode(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showLive, Throwable::printStackTrace));
    }

    private void showLive(LiveDetailsRes res) {
        setText(R.id.tv_title, res.getTitle());
        // Re-reads the intent so that a URL given by the caller always wins over the one from the
        // details.
        if (TextUtils.isEmpty(getIntent().getStringExtra("h5_url")) && !TextUtils.isEmpty(res.h5LiveUrl)) {
            webView.loadUrl(res.h5LiveUrl);
        }
        findViewById(R.id.title_share).setOnClickListener(v -> ShareUtil.shareLive(this, res));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
