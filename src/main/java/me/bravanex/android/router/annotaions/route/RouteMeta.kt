package me.bravanex.android.router.annotaions.route

/**
 * 一条路由：目标类（Activity 或 RouteHandler）、按名称或按类关联的拦截器，以及是否持有请求直到手动释放。
 */
class RouteMeta @JvmOverloads constructor(
    val destination: Class<*>,
    val interceptorName: Array<String>? = null,
    val interceptor: Array<Class<*>>? = null,
    val hold: Boolean = false
)
