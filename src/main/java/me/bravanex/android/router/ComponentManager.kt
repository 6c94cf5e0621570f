/*
 * Creates one instance of each component listed by Store and forwards every application lifecycle
 * callback to all of them, in list order. Because it is a BaseComponent itself, a host can drive
 * all components as if they were one. Resource and asset lookups go to the first
 * ApplicationComponent and fall back to the value passed in.
 */
package me.bravanex.android.router

import android.app.Application
import android.content.Context
import android.content.res.AssetManager
import android.content.res.Configuration
import android.content.res.Resources
import kotlin.LazyThreadSafetyMode
import kotlin.jvm.JvmStatic
import me.bravanex.android.router.base.ApplicationComponent
import me.bravanex.android.router.base.BaseComponent

class ComponentManager private constructor() : BaseComponent() {

    /**
     * Filled only in init, in Store's list order; components that failed to instantiate are simply
     * absent.
     */
    private val components = ArrayList<BaseComponent>()

    init {
        // This call sits outside the try, so a ClassNotFoundException rethrown by Store aborts
        // construction of the manager.
        val list = Store.instance.getComponents()
        for (component in list) {
            try {
                // Reflective no-arg construction; a failing constructor, or a class that is not a
                // BaseComponent (the cast throws), is printed and skipped so the remaining
                // components still load.
                val instance = component.destination.newInstance()
                components.add(instance as BaseComponent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun attachBaseContext(application: Application, base: Context?) {
        for (component in components)
            component.attachBaseContext(application, base)
    }

    override fun onCreate(application: Application) {
        for (component in components)
            component.onCreate(application)
    }

    override fun onConfigurationChanged(application: Application, newConfig: Configuration) {
        for (component in components)
            component.onConfigurationChanged(application, newConfig)
    }

    override fun onLowMemory(application: Application) {
        for (component in components)
            component.onLowMemory(application)
    }

    override fun onTrimMemory(application: Application, level: Int) {
        for (component in components)
            component.onTrimMemory(application, level)
    }

    fun getResources(resources: Resources?): Resources? {
        val firstOrNull = components.firstOrNull {
            it is ApplicationComponent
        } as? ApplicationComponent
        // Only the first ApplicationComponent is consulted; if there is none, or it returns null,
        // the original resources are returned unchanged.
        return firstOrNull?.getResources(resources) ?: resources
    }

    fun getAssets(assetManager: AssetManager?): AssetManager? {
        val firstOrNull = components.firstOrNull {
            it is ApplicationComponent
        } as? ApplicationComponent
        return firstOrNull?.getAssets(assetManager) ?: assetManager
    }

    companion object {
        @JvmStatic
        val instance: ComponentManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ComponentManager()
        }
    }

}
