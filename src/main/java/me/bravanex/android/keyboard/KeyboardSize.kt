package me.bravanex.android.keyboard

import android.content.Context

/**
 * Unrounded dp to px for the sizes [KeyboardView] keeps as Float (text size, key gaps).
 */
internal fun KeyboardView.dp2px(context: Context, dpValue: Float): Float =
    dpValue * context.resources.displayMetrics.density
