// Stand-in for AgentWeb (not served): adds Java objects to the page's JavaScript; AgentWeb itself is one.
package com.just.agentweb;

public interface JsInterfaceHolder {
    JsInterfaceHolder addJavaObject(String name, Object object);
}
