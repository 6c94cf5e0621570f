package me.bravanex.android.router

import android.app.Activity
import android.content.Context
import me.bravanex.android.router.annotaions.route.InterceptorMeta
import me.bravanex.android.router.annotaions.route.RouteMeta
import me.bravanex.android.router.route.Request
import me.bravanex.android.router.route.RouteInterceptor

/**
 * Registers routes and interceptors in the loaded warehouses, as the annotation processor would
 * for classes marked in the app.
 */
@Suppress("UNCHECKED_CAST")
fun register(path: String, meta: RouteMeta, vararg interceptors: InterceptorMeta) {
    val store = Store.instance
    (store.getAllRoute() as MutableMap<String, RouteMeta>)[path] = meta
    store.getGlobalInterceptor()
    val field = Store::class.java.getDeclaredField("interceptorMeta").apply { isAccessible = true }
    (field.get(store) as ArrayList<InterceptorMeta>).addAll(interceptors)
    val global = Store::class.java.getDeclaredField("globalInterceptorMeta").apply { isAccessible = true }
    (global.get(store) as ArrayList<InterceptorMeta>).addAll(interceptors.filter { it.global })
}

class TargetActivity : Activity()

/** Records its name in [calls] and lets the route go on, or stops it when [stop] names it. */
open class NamedInterceptor(private val name: String) : RouteInterceptor {
    override fun handle(context: Context, request: Request, dispatcher: RouteInterceptor.Dispatcher) {
        calls += name
        if (name == stop) dispatcher.interrupt() else dispatcher.continueRun()
    }

    companion object {
        val calls = ArrayList<String>()
        var stop: String? = null
    }
}

class LowInterceptor : NamedInterceptor("low")
class HighInterceptor : NamedInterceptor("high")
