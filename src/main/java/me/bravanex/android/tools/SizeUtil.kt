package me.bravanex.android.tools

import android.content.Context

/**
 * The argument form of [Context.dp2px].
 */
fun dp2px(context: Context, dpValue: Float): Int = context.dp2px(dpValue)
