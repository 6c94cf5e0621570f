package me.bravanex.android.devkit

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

/**
 * Builds a solid rounded rectangle: corner radius in pixels, fill colour.
 */
class QuickDrawable {
    private var corner = 0f
    private var color = 0

    fun corner(radius: Float): QuickDrawable {
        corner = radius
        return this
    }

    fun color(color: Int): QuickDrawable {
        this.color = color
        return this
    }

    fun build(): Drawable = GradientDrawable().apply {
        cornerRadius = corner
        setColor(color)
    }
}
