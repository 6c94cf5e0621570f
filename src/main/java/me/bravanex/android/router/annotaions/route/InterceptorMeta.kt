package me.bravanex.android.router.annotaions.route

/**
 * 一个拦截器：global 为 true 时作用于所有路由；priority 越大越先执行。
 */
class InterceptorMeta @JvmOverloads constructor(
    val name: String,
    val destination: Class<*>,
    val global: Boolean = false,
    val priority: Int = 0
)
