package io.dcloud.feature.uniapp.bridge;

/**
 * Stand-in for the uni-app runtime: a JS callback handed to a module method. invoke answers once,
 * invokeAndKeepAlive may answer again.
 */
public interface UniJSCallback {
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
