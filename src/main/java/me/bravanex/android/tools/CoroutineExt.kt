/*
 * Shared coroutine exception handler that deals with uncaught throwables by printing their stack
 * trace.
 */
package me.bravanex.android.tools

import kotlinx.coroutines.CoroutineExceptionHandler

val ignoreException: CoroutineExceptionHandler =
    CoroutineExceptionHandler { _, throwable -> throwable.printStackTrace() }
