/*
 * Thin wrappers over android.util.Log at debug, info and error level; String.valueOf logs a null
 * message as the text "null".
 */
package com.pelnelix.ventures.devkit.utils;

import android.util.Log;

/**
 * Log lines of the app's modules.
 */
public class LogUtils {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
