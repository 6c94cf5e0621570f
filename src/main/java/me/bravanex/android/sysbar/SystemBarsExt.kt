package me.bravanex.android.sysbar

import android.view.View
import android.view.Window
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat

/**
 * true: dark status bar icons for a light background; false: light icons.
 */
fun Window.setStatusBarsLightMode(isLight: Boolean) {
    WindowCompat.getInsetsController(this, decorView).isAppearanceLightStatusBars = isLight
}

/**
 * Status bar top and navigation bar bottom, in pixels, from the root window insets; (0, 0) while
 * the view is not attached.
 */
fun View.getSystemBarsHeight(): Pair<Int, Int> {
    val insets = ViewCompat.getRootWindowInsets(this) ?: return Pair(0, 0)
    return Pair(
        insets.getInsets(WindowInsetsCompat.Type.statusBars()).top,
        insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
    )
}
