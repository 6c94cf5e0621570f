/*
 * Process-wide singleton that keeps route callbacks in a concurrent map under generated keys until
 * a result arrives. Activity routes put their key into the Request extras, and handler routes put
 * it on the handler. releaseActivity looks for the key under the same extra name in the activity's
 * intent, while releaseHandler reads it from the handler. Both release on the main thread, where
 * the callback runs first, then any cleanup block, then the entry is removed. unHold removes an
 * entry without calling its callback.
 */
package me.bravanex.android.router.route

import android.app.Activity
import android.os.Handler
import android.os.Looper
import me.bravanex.android.router.utils.Logger
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * 持有和释放路由请求
 */
class RouteHolder private constructor() {

    /**
     * Created lazily on the main looper and used to post handler releases made from other threads.
     */
    private val uiHandler by lazy { Handler(Looper.getMainLooper()) }
    private val requestMap = ConcurrentHashMap<String, RouteCallback>()
    /**
     * Separate counters give each kind of request its own prefix and sequence; the first activity
     * request gets "router_activity_rq#0".
     */
    private val activityRequestCode = AtomicInteger()
    private val handlerRequestCode = AtomicInteger()

    internal fun holdActivity(request: Request, callback: RouteCallback): String {
        val key = "router_activity_rq#" + activityRequestCode.getAndIncrement()
        request.putString(START_ACTIVITY_HOLD_KEY, key)
        requestMap[key] = callback
        return key
    }

    internal fun holdHandler(handler: RouteHandler, callback: RouteCallback): String {
        val key = "router_handler_rq#" + handlerRequestCode.getAndIncrement()
        handler.requestKey = key
        requestMap[key] = callback
        return key
    }

    /**
     * Returns whether an entry was removed; the callback is never called.
     */
    internal fun unHold(requestKey: String): Boolean {
        return if (requestMap.containsKey(requestKey)) {
            Logger.d("unHold [$requestKey], $requestMap")
            requestMap.remove(requestKey)
            true
        } else {
            Logger.d("unHold [$requestKey] not found")
            false
        }
    }

    fun printRequestMap() {
        Logger.d("requestMap = $requestMap")
    }

    fun releaseActivity(activity: Activity, result: Result) {
        // An activity whose intent lacks the key is skipped silently, so calling this for an
        // activity without a held request does nothing.
        val intent = activity.intent ?: return
        val requestKey = intent.getStringExtra(START_ACTIVITY_HOLD_KEY) ?: return

        if (Looper.myLooper() == Looper.getMainLooper()) {
            release(requestKey, result)
        } else {
            activity.runOnUiThread { release(requestKey, result) }
        }
    }

    internal fun releaseHandler(handler: RouteHandler, result: Result) {
        val requestKey = handler.requestKey ?: return

        if (Looper.myLooper() == Looper.getMainLooper()) {
            release(requestKey, result) { handler.onRelease() }
        } else {
            uiHandler.post { release(requestKey, result) { handler.onRelease() } }
        }
    }

    /**
     * A second release of the same key finds no entry and only logs an error.
     */
    private fun release(requestKey: String, result: Result, block: (() -> Unit)? = null) {
        if (requestMap.containsKey(requestKey)) {
            requestMap[requestKey]?.onResult(result)
            // Runs after the callback and before the entry is removed.
            block?.invoke()
            requestMap.remove(requestKey)
        } else {
            Logger.e("requestKey [$requestKey] not found")
        }
    }

    companion object {
        private const val START_ACTIVITY_HOLD_KEY = "start_activity_hold_key"

        @JvmStatic
        val instance: RouteHolder by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            RouteHolder()
        }
    }
}
