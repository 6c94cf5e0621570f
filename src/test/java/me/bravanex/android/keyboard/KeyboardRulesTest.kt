package me.bravanex.android.keyboard

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.EditText
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * The keyboard rules under job 6: shift and its reset, deleting a selection, and a key confirmed
 * only where it was pressed.
 */
@RunWith(RobolectricTestRunner::class)
class KeyboardRulesTest {

    private lateinit var editText: EditText
    private lateinit var keyboard: SafeKeyboard
    private lateinit var letters: KeyboardView

    @Before
    fun setUp() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val root = FrameLayout(activity)
        editText = EditText(activity)
        root.addView(editText)
        activity.setContentView(root)
        keyboard = SafeKeyboard(root, editText)
        editText.requestFocus()
        ShadowLooper.idleMainLooper()
        layOut(keyboard.keyboardView)
        letters = keyboard.keyboardView.run { (getChildAt(1) as FrameLayout).getChildAt(0) } as KeyboardView
    }

    @Test
    fun shiftTogglesCaseAndResetsOnShow() {
        tap(letters, 0, 2) // 大写
        tap(letters, 0, 1) // Q
        tap(letters, 0, 2) // 小写
        tap(letters, 1, 1) // w
        tap(letters, 0, 2) // 大写
        keyboard.dismiss()
        editText.clearFocus()
        editText.requestFocus() // shown again: lower case
        tap(letters, 2, 1)
        assertEquals("Qwe", editText.text.toString())
    }

    @Test
    fun deleteRemovesSelectionOrNothingAtStart() {
        editText.setText("abcd")
        editText.setSelection(1, 3)
        tap(letters, 9, 3) // 删除 (right end of the last row)
        assertEquals("ad", editText.text.toString())
        editText.setSelection(0)
        tap(letters, 9, 3)
        assertEquals("ad", editText.text.toString())
    }

    @Test
    fun keyConfirmedOnlyWhereItWasPressed() {
        val time = SystemClock.uptimeMillis()
        val y = letters.suggestKeyHeight / 2
        val x = letters.suggestKeyWidth / 2
        letters.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        letters.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, x + letters.suggestKeyWidth * 2, y, 0))
        letters.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0))
        assertEquals("", editText.text.toString())
    }
}
