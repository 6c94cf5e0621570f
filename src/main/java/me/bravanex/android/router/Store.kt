/*
 * Lazily loads the component, route and interceptor tables by reflecting on fixed warehouse class
 * names and caches them in a singleton. Each getter checks whether its lateinit table is set and
 * loads it on first use. A missing warehouse class is logged and rethrown. Interceptor lookups
 * build a fresh queue on each call: global interceptors in declared order, and route-related ones
 * ordered by descending priority.
 */
package me.bravanex.android.router

import androidx.collection.ArraySet
import java.util.PriorityQueue
import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.LazyThreadSafetyMode
import me.bravanex.android.router.annotaions.route.ComponentMeta
import me.bravanex.android.router.annotaions.route.IComponentWarehouse
import me.bravanex.android.router.annotaions.route.IInterceptorWarehouse
import me.bravanex.android.router.annotaions.route.IRouteWarehouse
import me.bravanex.android.router.annotaions.route.InterceptorMeta
import me.bravanex.android.router.annotaions.route.RouteMeta
import me.bravanex.android.router.utils.Logger

class Store {

    companion object {

        private const val INTERCEPTOR_WAREHOUSE_NAME =
            "me.bravanex.android.router.annotaions.compiler.InterceptorWarehouse"
        private const val COMPONENT_WAREHOUSE_NAME =
            "me.bravanex.android.router.annotaions.compiler.ComponentWarehouse"
        private const val ROUTE_WAREHOUSE_NAME =
            "me.bravanex.android.router.annotaions.compiler.RouteWarehouse"

        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { Store() }
    }


    /**
     * Assigned only by the load methods; the isInitialized checks in the getters make each
     * reflective load run at most once per successful load.
     */
    private lateinit var components: ArrayList<ComponentMeta>
    private lateinit var interceptorMeta: ArrayList<InterceptorMeta>
    private lateinit var routeMap: HashMap<String, RouteMeta>
    /**
     * Subset of interceptorMeta whose global flag is set, rebuilt by loadInterceptor.
     */
    private val globalInterceptorMeta = ArrayList<InterceptorMeta>()

    /**
     * 所有的组件集合
     */
    fun getComponents(): ArrayList<ComponentMeta> {
        if (!::components.isInitialized) {
            loadComponent()
        }
        return components
    }

    /**
     * 所有的路由集合
     */
    fun getAllRoute(): Map<String, RouteMeta> {
        if (!::routeMap.isInitialized) {
            loadRoute()
        }
        return routeMap
    }

    fun getGlobalInterceptor(): Queue<InterceptorMeta> {
        if (!::interceptorMeta.isInitialized)
            loadInterceptor()
        // A new queue each call, so callers can poll it without draining the stored list.
        return ConcurrentLinkedQueue(globalInterceptorMeta)
    }

    fun getRelatedInterceptor(meta: RouteMeta): Queue<InterceptorMeta> {
        if (!::interceptorMeta.isInitialized)
            loadInterceptor()
        val set: ArraySet<InterceptorMeta> = ArraySet()
        // Interceptors are matched first by name, then by class; the ArraySet keeps one entry for
        // an interceptor referenced both ways. References with no registered interceptor are
        // ignored.
        meta.interceptorName?.forEach { name ->
            val current =
                interceptorMeta.firstOrNull { metaTemp ->
                    metaTemp.name == name
                }
            if (current != null)
                set.add(current)
        }

        meta.interceptor?.forEach { clazz ->
            val current =
                interceptorMeta.firstOrNull { metaTemp ->
                    metaTemp.destination == clazz
                }
            if (current != null)
                set.add(current)
        }
        // Capacity 5 is only a sizing hint; poll order follows the comparator, so priorities 1, 10
        // and 5 come out as 10, 5, 1.
        val priorityQueue = PriorityQueue<InterceptorMeta>(5, InterceptorComparator())
        priorityQueue.addAll(set)
        return priorityQueue
    }

    private fun loadRoute() {
        try {
            val cls: Class<*> = Class.forName(ROUTE_WAREHOUSE_NAME)
            val inter = cls.newInstance() as IRouteWarehouse
            this.routeMap = inter.routeList
        } catch (e: ClassNotFoundException) {
            Logger.e("can not found @App")
            // Rethrown after logging, so routeMap stays unset and a later getAllRoute call tries
            // the load again.
            throw e
        }
    }

    private fun loadInterceptor() {
        // Cleared first so a repeated load cannot duplicate global entries.
        globalInterceptorMeta.clear()
        try {
            val cls: Class<*> = Class.forName(INTERCEPTOR_WAREHOUSE_NAME)
            val inter = cls.newInstance() as IInterceptorWarehouse
            interceptorMeta = inter.interceptorList
            interceptorMeta.forEach { meta ->
                if (meta.global)
                    globalInterceptorMeta.add(meta)
            }
        } catch (e: ClassNotFoundException) {
            Logger.e("can not found @App")
            throw e
        }
    }

    private fun loadComponent() {
        try {
            // Only ClassNotFoundException is logged; instantiation or cast failures propagate
            // without the log line.
            val cls: Class<*> = Class.forName(COMPONENT_WAREHOUSE_NAME)
            val inter = cls.newInstance() as IComponentWarehouse
            this.components = inter.componentList
        } catch (e: ClassNotFoundException) {
            Logger.e("can not found @App")
            throw e
        }
    }

    class InterceptorComparator : Comparator<InterceptorMeta> {
        /**
         * Subtraction puts the higher priority first: for o1 = 3 and o2 = 8 the result is 8 - 3 =
         * 5 > 0, so 8 sorts ahead.
         */
        override fun compare(o1: InterceptorMeta, o2: InterceptorMeta): Int {
            // 从大到小排序
            return o2.priority - o1.priority
        }
    }

}
