// Stand-in for AgentWeb (not served): passes the screen's life cycle on to AgentWeb's WebView; AgentWeb itself is one.
package com.just.agentweb;

public interface WebLifeCycle {
    void onPause();

    void onResume();

    void onDestroy();
}
