/*
 * Writes router messages under one tag, but only while enableLog is true.
 */
package me.bravanex.android.router.utils

import android.util.Log

internal object Logger {
    private const val TAG = "Lego:Router"

    /**
     * Off by default, so every call is dropped until this is set.
     */
    @JvmStatic
    var enableLog = false

    fun d(msg: String) {
        if (enableLog) {
            Log.d(TAG, msg)
        }
    }

    fun e(msg: String) {
        if (enableLog) {
            Log.e(TAG, msg)
        }
    }

    fun w(msg: String) {
        if (enableLog) {
            Log.w(TAG, msg)
        }
    }
}
