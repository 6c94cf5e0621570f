/*
 * Robolectric tests of SafeKeyboard attached to an EditText, where focusing the field shows the
 * keyboard. Keys are hit by sending raw touch events to a KeyboardView at points computed from its
 * padding, key size and gaps. layOut() runs after each page switch, because drawing is what
 * creates the keys, and tap() assumes all keys are the same size. setUp() builds a keyboard
 * already shown with its letters page laid out, which the shift, delete and touch tests use.
 */
package me.bravanex.android.keyboard

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** Lays the keyboard out at 320 x 260 px and draws it, which creates the keys. */
fun layOut(view: View) {
    // EXACTLY specs force 320 x 260 whatever the parent would allow.
    view.measure(
        View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(260, View.MeasureSpec.EXACTLY)
    )
    view.layout(0, 0, 320, 260)
    view.draw(Canvas(Bitmap.createBitmap(320, 260, Bitmap.Config.ARGB_8888)))
}

/** Taps the key in [column], [row] of a keyboard with equal key sizes. */
fun tap(keyboard: KeyboardView, column: Int, row: Int) {
    // The key's centre is the padding, plus column times key width plus gap, plus half a key. For
    // example, width 28 with gap 4 puts column 2 at padding + 64 + 14.
    val x = keyboard.paddingStart + column * (keyboard.suggestKeyWidth + keyboard.horizontalGap) + keyboard.suggestKeyWidth / 2
    val y = keyboard.paddingTop + row * (keyboard.suggestKeyHeight + keyboard.verticalGap) + keyboard.suggestKeyHeight / 2
    val time = SystemClock.uptimeMillis()
    // DOWN and UP share one time and one point, making a tap with no movement between them.
    keyboard.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
    keyboard.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0))
}

/**
 * The secure keyboard opens on focus, types letters, digits and symbols from its three
 * pages, deletes, and closes with its done key.
 *
 * The keyboard rules: shift and its reset, deleting a selection, and a key confirmed
 * only where it was pressed.
 */
@RunWith(RobolectricTestRunner::class)
class SafeKeyboardTest {

    @Test
    fun typesSwitchesPagesAndDeletes() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val root = LinearLayout(activity)
        val editText = EditText(activity)
        // A focusable plain View takes focus first, so the later requestFocus on the EditText is a
        // real focus change.
        root.addView(View(activity).apply { isFocusableInTouchMode = true; isFocusable = true })
        root.addView(editText)
        activity.setContentView(root)
        root.getChildAt(0).requestFocus()
        val keyboard = SafeKeyboard(root, editText)

        editText.requestFocus()
        // Idling the main looper runs any work posted by the focus change before isShowing is
        // checked.
        ShadowLooper.idleMainLooper()
        assertTrue(keyboard.isShowing)

        val view = keyboard.keyboardView
        layOut(view)
        // Child 0 holds the tabs and child 1 the pages, one KeyboardView each: 0 letters, 1 digits
        // and 2 symbols. Tab 3 is done.
        val pages = view.getChildAt(1) as ViewGroup
        val tabs = view.getChildAt(0) as ViewGroup
        tap(pages.getChildAt(0) as KeyboardView, 0, 1) // q
        tabs.getChildAt(1).performClick()
        // The view is laid out again after each tab switch so the newly shown page gets its keys.
        layOut(view)
        tap(pages.getChildAt(1) as KeyboardView, 0, 0) // 1
        tabs.getChildAt(2).performClick()
        layOut(view)
        tap(pages.getChildAt(2) as KeyboardView, 1, 0) // @
        assertEquals("q1@", editText.text.toString())

        tabs.getChildAt(1).performClick()
        layOut(view)
        // On the digits page, column 2 of row 3 is delete. It removes the last character, @.
        tap(pages.getChildAt(1) as KeyboardView, 2, 3) // 删除
        assertEquals("q1", editText.text.toString())

        tabs.getChildAt(3).performClick() // 完成
        assertFalse(keyboard.isShowing)
    }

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
        // The letters page is the first KeyboardView inside the pages frame.
        letters = keyboard.keyboardView.run { (getChildAt(1) as FrameLayout).getChildAt(0) } as KeyboardView
    }

    @Test
    fun shiftTogglesCaseAndResetsOnShow() {
        // Shift is column 0 of row 2 and toggles. It is on for Q, off for w, and left on before
        // the dismiss.
        tap(letters, 0, 2) // 大写
        tap(letters, 0, 1) // Q
        tap(letters, 0, 2) // 小写
        tap(letters, 1, 1) // w
        tap(letters, 0, 2) // 大写
        keyboard.dismiss()
        editText.clearFocus()
        editText.requestFocus() // shown again: lower case
        tap(letters, 2, 1)
        // The e comes out lower case although shift was left on, so showing the keyboard again
        // reset it.
        assertEquals("Qwe", editText.text.toString())
    }

    @Test
    fun deleteRemovesSelectionOrNothingAtStart() {
        editText.setText("abcd")
        // Selection 1 to 3 covers bc, so one delete removes both and leaves ad.
        editText.setSelection(1, 3)
        tap(letters, 9, 3) // 删除 (right end of the last row)
        assertEquals("ad", editText.text.toString())
        // With the cursor at 0 there is nothing before it, so delete leaves the text unchanged.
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
        // The finger slides two keys away and lifts back on the first key. The text stays empty,
        // so leaving the key cancels the press even when the lift comes back to it.
        letters.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, x + letters.suggestKeyWidth * 2, y, 0))
        letters.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0))
        assertEquals("", editText.text.toString())
    }
}
