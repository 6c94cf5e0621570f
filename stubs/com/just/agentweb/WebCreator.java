// Stand-in for AgentWeb (not served): the WebView that AgentWeb created; AgentWeb itself is one.
package com.just.agentweb;

import android.webkit.WebView;

public interface WebCreator {
    WebView getWebView();
}
