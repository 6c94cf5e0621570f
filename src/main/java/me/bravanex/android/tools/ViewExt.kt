/*
 * Throttles clicks by keeping each view's last accepted click time in a view tag and dropping
 * clicks that come too soon after it.
 */
package me.bravanex.android.tools

import android.view.View
import android.widget.Checkable

fun <T : View> T.setLastClickTime(value: Long) = setTag(LAST_CLICK_TIME, value)

fun <T : View> T.getLastClickTime(): Long = getTag(LAST_CLICK_TIME) as? Long ?: 0L

inline fun <T : View> T.singleClick(time: Long = 1000, crossinline block: T.() -> Unit) {
    setOnClickListener {
        val currentTimeMillis = System.currentTimeMillis()
        // Checkable类可以标记选择状态，就不要做点击间隔限制
        if (currentTimeMillis - getLastClickTime() > time || this is Checkable) {
            // Stored before block runs; an untagged view reads 0, so its first click passes.
            setLastClickTime(currentTimeMillis)
            block.invoke(this)
        }
    }
}

private const val LAST_CLICK_TIME = 1766613352
