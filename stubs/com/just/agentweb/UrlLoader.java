// Stand-in for AgentWeb (not served): loads a URL into AgentWeb's WebView; AgentWeb itself is one.
package com.just.agentweb;

public interface UrlLoader {
    void loadUrl(String url);
}
