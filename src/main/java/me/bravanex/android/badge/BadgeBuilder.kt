/*
 * Collects style settings for a subclass builder: each setter writes straight into one shared
 * BadgeDrawable or into the gravity, and returns the builder as T so calls can chain.
 */
package me.bravanex.android.badge

import me.bravanex.android.badge.Badge.Gravity

abstract class BadgeBuilder<T> {
    protected val badgeDrawable = BadgeDrawable()
    protected var gravity: Gravity = Gravity.TopEnd

    fun setBackgroundColor(color: Int): T {
        badgeDrawable.backgroundColor = color
        return this as T
    }

    fun setBorderWidth(width: Int): T {
        badgeDrawable.borderWidth = width
        return this as T
    }

    fun setBorderColor(color: Int): T {
        badgeDrawable.borderColor = color
        return this as T
    }

    fun setGravity(gravity: Gravity): T {
        this.gravity = gravity
        return this as T
    }

}
