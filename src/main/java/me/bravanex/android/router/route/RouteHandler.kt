/*
 * Base class for route handlers: handle does the work and setResult reports it. Without a
 * requestKey, the result is stored in the result field. With a key, it goes to RouteHolder, which
 * calls the held callback and then onRelease.
 */
package me.bravanex.android.router.route

import android.content.Context

/**
 * 实现对路由 [Request] 的处理，回调 [Result]
 */
abstract class RouteHandler {

    @JvmField
    var requestKey: String? = null

    @JvmField
    var result: Result? = null

    protected fun setResult(result: Result) {
        if (requestKey.isNullOrEmpty()) {
            this.result = result
        } else {
            RouteHolder.instance.releaseHandler(this, result)
        }
    }

    /**
     * 处理路由
     *
     * @param context
     * @param request
     */
    abstract fun handle(context: Context, request: Request)

    /**
     * 释放操作，仅当 [setResult] 有效触发
     */
    open fun onRelease() {
    }
}
