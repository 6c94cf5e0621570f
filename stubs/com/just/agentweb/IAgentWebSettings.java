// Stand-in for AgentWeb (not served): the settings of AgentWeb's WebView; AgentWeb itself is one.
package com.just.agentweb;

import android.webkit.WebSettings;

public interface IAgentWebSettings {
    WebSettings getWebSettings();
}
