package me.bravanex.android.router.annotaions.route

/**
 * 拦截器的标记接口，注解处理器只收集实现了它的类。
 */
interface IRouteInterceptor
