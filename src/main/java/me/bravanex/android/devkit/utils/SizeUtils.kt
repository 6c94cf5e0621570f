/*
 * Static, Java-callable route to the Context dp2px extension, returning pixels.
 */
package me.bravanex.android.devkit.utils

import android.content.Context
import me.bravanex.android.tools.dp2px

object SizeUtils {

    @JvmStatic
    fun dp2px(context: Context, dpValue: Float): Int = context.dp2px(dpValue)
}
