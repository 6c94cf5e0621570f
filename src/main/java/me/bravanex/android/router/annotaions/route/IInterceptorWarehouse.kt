package me.bravanex.android.router.annotaions.route

/**
 * 拦截器仓库，由注解处理器生成。
 */
interface IInterceptorWarehouse {
    val interceptorList: ArrayList<InterceptorMeta>
}
