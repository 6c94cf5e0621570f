/*
 * Receives the Result of a route; RouteHolder calls it when a held request is released.
 */
package me.bravanex.android.router.route

/**
 * 路由回调
 */
interface RouteCallback {
    fun onResult(result: Result)
}
