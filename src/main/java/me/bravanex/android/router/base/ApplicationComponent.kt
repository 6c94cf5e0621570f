/*
 * Lets a component substitute its own asset manager and resources for the application's; by
 * default each hook returns its argument unchanged.
 */
package me.bravanex.android.router.base

import android.content.res.AssetManager
import android.content.res.Resources

/**
 *
 * 应用组件
 */

abstract class ApplicationComponent : BaseComponent() {

    open fun getAssets(applicationAssetManager: AssetManager?): AssetManager? {
        return applicationAssetManager
    }

    open fun getResources(applicationResources: Resources?): Resources? {
        return applicationResources
    }
}
