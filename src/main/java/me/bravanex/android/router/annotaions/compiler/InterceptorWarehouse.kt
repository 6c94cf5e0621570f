package me.bravanex.android.router.annotaions.compiler

import me.bravanex.android.router.annotaions.route.IInterceptorWarehouse
import me.bravanex.android.router.annotaions.route.InterceptorMeta

/**
 * Written by hand in place of the router's annotation processor, which is not in the build:
 * the entries that the app's code uses, as the processor would have generated them.
 */
class InterceptorWarehouse : IInterceptorWarehouse {
    override val interceptorList: ArrayList<InterceptorMeta> = ArrayList()
}
