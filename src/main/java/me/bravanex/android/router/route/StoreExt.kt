package me.bravanex.android.router.route

import java.util.Queue
import me.bravanex.android.router.Store
import me.bravanex.android.router.annotaions.route.InterceptorMeta
import me.bravanex.android.router.annotaions.route.RouteMeta

/**
 * Java-style forms of [Store]'s accessors, as the route classes call them.
 */
internal fun Store.Companion.getInstance(): Store = instance

internal val Store.allRoute: Map<String, RouteMeta>
    get() = getAllRoute()

internal val Store.globalInterceptor: Queue<InterceptorMeta>
    get() = getGlobalInterceptor()
