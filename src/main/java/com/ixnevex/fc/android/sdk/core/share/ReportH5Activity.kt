/*
 * Opens a report page in a WebView with JavaScript enabled. It loads the load_url extra, adding
 * info_id, component and title as query parameters when those extras exist. Without load_url the
 * page stays blank.
 */
package com.ixnevex.fc.android.sdk.core.share

import android.net.Uri
import android.os.Bundle
import android.webkit.WebViewClient
import com.ixnevex.fc.android.sdk.core.base.BaseActivity
import com.ixnevex.fc.android.sdk.core.databinding.FcShareReportH5ActivityBinding

/**
 * 举报页: 打开分享配置里的举报地址, 并带上被举报内容的 info_id、component 和 title
 */
class ReportH5Activity : BaseActivity() {
    private lateinit var binding: FcShareReportH5ActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FcShareReportH5ActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.tvTitle.text = "举报"
        binding.imvBack.setOnClickListener { finish() }
        binding.webView.settings.javaScriptEnabled = true
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        binding.webView.webViewClient = WebViewClient()
        val loadUrl = intent.getStringExtra("load_url") ?: return
        val uri = Uri.parse(loadUrl).buildUpon()
        for (key in arrayOf("info_id", "component", "title")) {
            // A missing extra is skipped rather than sent empty, and appendQueryParameter encodes
            // the value.
            intent.getStringExtra(key)?.let { uri.appendQueryParameter(key, it) }
        }
        binding.webView.loadUrl(uri.build().toString())
    }

}
