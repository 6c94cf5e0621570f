/*
 * A flag decides whether children get touch events: while needIntercept is true the layout takes
 * every event from them, and since it never consumes events itself, the gesture goes back to its
 * parent.
 */
package me.bravanex.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

/**
 * needIntercept为true时拦截所有触摸事件，自身不消费触摸事件。
 */
class DrawerContentLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    internal var needIntercept = false

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return if (needIntercept) {
            true
        } else {
            super.onInterceptTouchEvent(event)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean = false
}
