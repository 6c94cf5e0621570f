// Stand-in for AgentWeb's AgentWebConfig (AgentWeb is not served): whether to log for debugging.
package com.just.agentweb;

public class AgentWebConfig {
    public static boolean DEBUG = false;
}
