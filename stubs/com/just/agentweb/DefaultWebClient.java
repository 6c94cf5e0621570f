// Stand-in for AgentWeb's DefaultWebClient (AgentWeb is not served): how a link to another app is opened
// (see WebViewClient): at once, after asking the user, or never.
package com.just.agentweb;

public class DefaultWebClient {
    public enum OpenOtherPageWays {
        DERECT, ASK, DISALLOW
    }
}
