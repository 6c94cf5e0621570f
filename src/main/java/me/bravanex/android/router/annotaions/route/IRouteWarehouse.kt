package me.bravanex.android.router.annotaions.route

/**
 * 路由仓库，由注解处理器生成，key 为路由 path。
 */
interface IRouteWarehouse {
    val routeList: HashMap<String, RouteMeta>
}
