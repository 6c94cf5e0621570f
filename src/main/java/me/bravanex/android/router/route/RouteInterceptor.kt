/*
 * An interceptor gets the context, the Request and a Dispatcher, and uses the dispatcher to
 * continue or interrupt routing.
 */
package me.bravanex.android.router.route

import android.content.Context
import me.bravanex.android.router.annotaions.route.IRouteInterceptor

/**
 * 路由拦截器，实现路由拦截功能
 */
interface RouteInterceptor : IRouteInterceptor {

    fun handle(context: Context, request: Request, dispatcher: Dispatcher)

    interface Dispatcher {

        // 允许执行后续拦截逻辑
        fun continueRun()

        // 中断路由请求
        fun interrupt()
    }
}
