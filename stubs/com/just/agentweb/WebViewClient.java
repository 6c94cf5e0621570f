// Stand-in for AgentWeb's WebViewClient (AgentWeb is not served): the platform's WebViewClient, whose
// members the app's subclasses override.
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {
}
