/*
 * Interface through which BaseKeyboard pushes style settings, key icons and its key listener into
 * the view it shows. OnKeyListener carries each confirmed key back.
 */
package me.bravanex.android.keyboard

import android.graphics.drawable.Drawable

interface KeyboardSetter {
    fun resetUI()
    fun setThemeColor(color: Int)
    fun setKeyBackground(drawable: Drawable?)
    fun setHorizontalGap(gap: Float)
    fun setVerticalGap(gap: Float)
    fun setKeyTextSize(size: Float)
    fun setKeyTextColor(color: Int)
    fun setKeyIcon(keyCode: Int, drawable: Drawable?)
    fun setOnKeyListener(listener: OnKeyListener)
    fun interface OnKeyListener {
        fun onKey(key: Key)
    }
}
