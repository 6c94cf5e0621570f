/*
 * Converts between dp and px with the screen density, adding 0.5 before truncating: at density
 * 2.75, 10dp gives 28px.
 */
package me.bravanex.android.tools

import android.content.Context

fun Context.dp2px(dpValue: Float): Int {
    val scale = resources.displayMetrics.density
    return (dpValue * scale + 0.5f).toInt()
}

fun Context.px2dp(pxValue: Int): Int {
    val scale = resources.displayMetrics.density
    return (pxValue / scale + 0.5f).toInt()
}
