package me.bravanex.android.router.annotaions.compiler

import me.bravanex.android.router.annotaions.route.IComponentWarehouse
import me.bravanex.android.router.annotaions.route.ComponentMeta

/**
 * Written by hand in place of the router's annotation processor, which is not in the build:
 * the entries that the app's code uses, as the processor would have generated them.
 */
class ComponentWarehouse : IComponentWarehouse {
    override val componentList: ArrayList<ComponentMeta> = ArrayList()
}
