package com.just.agentweb;

/**
 * Stand-in for AgentWeb's WebViewClient (AgentWeb is not served): the platform's client, whose
 * members the app's subclasses override.
 */
public class WebViewClient extends android.webkit.WebViewClient {
}
