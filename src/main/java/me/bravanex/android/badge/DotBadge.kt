/*
 * Builds a badge drawn as a dot: the builder records a radius, switches the shared drawable to dot
 * mode on build, and hands it to Badge, which attaches it to the anchor.
 */
package me.bravanex.android.badge

import android.view.View
import me.bravanex.android.badge.Badge.Gravity

class DotBadge private constructor(badgeDrawable: BadgeDrawable, anchor: View, gravity: Gravity) :
    Badge(badgeDrawable, anchor, gravity) {
    class Builder : BadgeBuilder<Builder>() {
        private var radius = badgeDrawable.radius

        fun setRadius(radius: Int): Builder {
            this.radius = radius
            return this
        }

        fun build(anchor: View): DotBadge {
            badgeDrawable.enableDot(this.radius)
            return DotBadge(this.badgeDrawable, anchor, this.gravity)
        }

    }
}
