package me.bravanex.android.router.annotaions.compiler

import com.ixnevex.fc.android.sdk.core.share.ReportH5Activity
import me.bravanex.android.router.annotaions.route.IRouteWarehouse
import me.bravanex.android.router.annotaions.route.RouteMeta

/**
 * Written by hand in place of the router's annotation processor, which is not in the build:
 * the entries that the app's code uses, as the processor would have generated them.
 */
class RouteWarehouse : IRouteWarehouse {
    override val routeList: HashMap<String, RouteMeta> = hashMapOf(
        "/user/activity/report" to RouteMeta(ReportH5Activity::class.java)
    )
}
