package me.bravanex.android.router.base

import android.app.Application
import android.content.Context
import android.content.res.Configuration

/**
 * 所有组件都需要继承此类，该类包含了组件的生命周期
 */

abstract class BaseComponent {

    /**
     * 组件的callback执行时机同application
     */
    abstract fun onCreate(application: Application)

    /**
     * called by [Application#attachBaseContext]
     */
    open fun attachBaseContext(application: Application, base: Context?) {}

    /**
     * called by [Application#onTrimMemory]
     */
    open fun onTrimMemory(application: Application, level: Int) {}

    /**
     * called by [Application#onLowMemory]
     */
    open fun onLowMemory(application: Application) {}

    /**
     * called by [Application#onConfigurationChanged]
     */
    open fun onConfigurationChanged(application: Application, newConfig: Configuration) {}

    /**
     * called by [Application#onTerminate]
     */
    open fun onTerminate() {}
}
