/*
 * Puts an EditText under an on-screen key panel in place of the system input method. A tap or a
 * gain of focus calls show(). show() hides the system input method and, if no panel is showing,
 * pushes the stored settings and icons into the KeyboardSetter the subclass returns and registers
 * onKeyListener. Confirmed keys come back through keyConfirm, which edits the text at the current
 * selection.
 */
package me.bravanex.android.keyboard

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.MotionEvent
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

abstract class BaseKeyboard(private val editText: EditText) {
    var keyTextSize: Float? = null
    var themeColor: Int? = null
    var keyBackground: Drawable? = null
    var horizontalGap: Float? = null
    var verticalGap: Float? = null
    var keyTextColor: Int? = null
    private val keyIcons = hashMapOf<Int, Drawable?>()

    private val onKeyListener = KeyboardSetter.OnKeyListener { keyConfirm(it) }

    fun setKeyIcon(keyCode: Int, drawable: Drawable?) {
        keyIcons[keyCode] = drawable
    }

    /**
     * @param key 用户确认的键
     * */
    protected open fun keyConfirm(key: Key) {
        var editable = editText.text
        val start = editText.selectionStart
        val end = editText.selectionEnd
        when {
            // Code -3 deletes the selection, or with no selection the character before the cursor;
            // at position 0 nothing happens.
            key.code == -3 -> {
                if (editable != null && editable.isNotEmpty()) {
                    if (start == end) {
                        if (start > 0) {
                            editable.delete(start - 1, start)
                        }
                    } else {
                        editable.delete(start, end)
                    }
                }
            }
            key.code >= 32 -> {// 实际为空格的code值
                // Replaces the selection, or inserts at the cursor, with the character of that
                // code; e.g. 65 gives "A". Codes below 32 other than -3 and -7 change nothing.
                editable.replace(start, end, key.code.toChar().toString())
            }
            key.code == -7 -> {
                dismiss()
            }
        }
    }

    abstract val isShowing: Boolean

    abstract fun dismiss()

    abstract fun onShowKeyboardView(): KeyboardSetter

    private fun show() {
        hideIME()
        if (isShowing) {
            return
        }
        // Only non-null settings are pushed, so the view keeps its own defaults for the rest.
        // Changes made while the panel is showing wait for a later show().
        onShowKeyboardView().run {
            resetUI()
            themeColor?.also { setThemeColor(it) }
            keyBackground?.also { setKeyBackground(it) }
            horizontalGap?.also { setHorizontalGap(it) }
            verticalGap?.also { setVerticalGap(it) }
            keyTextSize?.also { setKeyTextSize(it) }
            keyTextColor?.also { setKeyTextColor(it) }
            keyIcons.forEach { (code, drawable) -> setKeyIcon(code, drawable) }
            setOnKeyListener(onKeyListener)
        }
    }

    init {
        bind(editText)
    }

    private fun bind(et: EditText) {
        et.isFocusable = true
        et.isFocusableInTouchMode = true

        // Returning true consumes each touch, so the EditText's own touch handling does not run.
        // An unfocused field only requests focus here, and the focus listener below then shows the
        // panel.
        et.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                if (et.isFocused)
                    show()
                else
                    et.requestFocus()
            }
            true
        }

        et.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                show()
            }
        }
    }

    private fun hideIME() {
        // 隐藏系统输入法
        val context: Context = editText.context
        try {
            val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            manager?.hideSoftInputFromWindow(editText.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        } catch (e: Exception) {
        }
    }
}
