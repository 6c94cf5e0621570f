/*
 * Writes debug and error lines under one tag, but only while enableLog is true; it is false by
 * default.
 */
package com.ixnevex.android.easysocial.utils

import android.util.Log

/**
 * 日志, 仅在 enableLog 时输出
 */
object Debugger {
    private const val TAG = "EasySocial"

    @JvmStatic
    var enableLog = false

    @JvmStatic
    fun d(msg: String) {
        if (enableLog) Log.d(TAG, msg)
    }

    @JvmStatic
    fun e(msg: String) {
        if (enableLog) Log.e(TAG, msg)
    }
}
