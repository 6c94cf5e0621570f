/*
 * Shows a SafeKeyboardView in a PopupWindow pinned to the bottom of a root view, acting as the
 * BaseKeyboard for an EditText. Colour, height and width are read only when onShowKeyboardView
 * runs, so changes take effect on the next show. Each show builds a new popup and stores it in
 * popupWindow. Closing it by a dismiss call, the back key or the popup's own dismissal clears that
 * field, and isShowing is read from it.
 */
package me.bravanex.android.keyboard

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.PopupWindow
import me.bravanex.android.tools.dp2px

class SafeKeyboard internal constructor(private val rootView: View, editText: EditText) : BaseKeyboard(editText) {
    val keyboardView: SafeKeyboardView = SafeKeyboardView(rootView.context)
    var backgroundColor: Int = 0
    var height: Int
    var width: Int

    private var popupWindow: PopupWindow? = null

    override val isShowing: Boolean
        get() = popupWindow?.isShowing ?: false

    init {
        val context = rootView.context
        // Adds 8 dp of bottom padding through dp2px; the defaults below give a dark grey,
        // full-width keyboard 260 dp tall.
        keyboardView.setPadding(0, 0, 0, dp2px(context, 8f))
        keyboardView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
        backgroundColor = Color.rgb(0x3d, 0x3d, 0x3d)
        height = dp2px(context, 260f)
        width = ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun onShowKeyboardView(): KeyboardSetter {
        keyboardView.setBackgroundColor(backgroundColor)
        //remove
        val parent = keyboardView.parent
        // The same keyboardView is reused across shows, and a view can have only one parent, so it
        // is detached from the previous popup before becoming new content.
        if (parent is ViewGroup) {
            parent.removeAllViews()
        }
        //show popupWindow
        val window = PopupWindow(keyboardView, width, height).apply {
            setBackgroundDrawable(ColorDrawable(0))
            isFocusable = true
            isTouchable = true
            isOutsideTouchable = true
        }
        popupWindow = window
        window.apply {
            showAtLocation(rootView, Gravity.BOTTOM, 0, 0)
            // Clears the reference however the popup closes, including outside touches, so
            // isShowing turns false.
            setOnDismissListener {
                popupWindow = null
            }
            contentView?.setOnKeyListener { view, keyCode, event ->
                when (keyCode) {
                    KeyEvent.KEYCODE_BACK -> {
                        // Back closes the keyboard and consumes the event only while the keyboard
                        // is showing; otherwise the key passes through.
                        if (this@SafeKeyboard.isShowing) {
                            this@SafeKeyboard.dismiss()
                            true
                        } else {
                            false
                        }
                    }
                    else -> false
                }
            }
        }

        return keyboardView
    }

    override fun dismiss() {
        popupWindow?.dismiss()
        popupWindow = null
    }
}
