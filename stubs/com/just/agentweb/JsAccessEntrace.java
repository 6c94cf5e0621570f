// Stand-in for AgentWeb (not served): calls the page's JavaScript functions; AgentWeb itself is one.
package com.just.agentweb;

public interface JsAccessEntrace {
    void quickCallJs(String method, String... params);
}
