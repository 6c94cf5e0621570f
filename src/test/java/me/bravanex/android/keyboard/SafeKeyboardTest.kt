package me.bravanex.android.keyboard

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** Lays the keyboard out at 320 x 260 px and draws it, which creates the keys. */
fun layOut(view: View) {
    view.measure(
        View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(260, View.MeasureSpec.EXACTLY)
    )
    view.layout(0, 0, 320, 260)
    view.draw(Canvas(Bitmap.createBitmap(320, 260, Bitmap.Config.ARGB_8888)))
}

/** Taps the key in [column], [row] of a keyboard with equal key sizes. */
fun tap(keyboard: KeyboardView, column: Int, row: Int) {
    val x = keyboard.paddingStart + column * (keyboard.suggestKeyWidth + keyboard.horizontalGap) + keyboard.suggestKeyWidth / 2
    val y = keyboard.paddingTop + row * (keyboard.suggestKeyHeight + keyboard.verticalGap) + keyboard.suggestKeyHeight / 2
    val time = SystemClock.uptimeMillis()
    keyboard.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
    keyboard.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0))
}

/**
 * Job 6: the secure keyboard opens on focus, types letters, digits and symbols from its three
 * pages, deletes, and closes with its done key.
 */
@RunWith(RobolectricTestRunner::class)
class SafeKeyboardTest {

    @Test
    fun typesSwitchesPagesAndDeletes() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val root = LinearLayout(activity)
        val editText = EditText(activity)
        root.addView(View(activity).apply { isFocusableInTouchMode = true; isFocusable = true })
        root.addView(editText)
        activity.setContentView(root)
        root.getChildAt(0).requestFocus()
        val keyboard = SafeKeyboard(root, editText)

        editText.requestFocus()
        ShadowLooper.idleMainLooper()
        assertTrue(keyboard.isShowing)

        val view = keyboard.keyboardView
        layOut(view)
        val pages = view.getChildAt(1) as ViewGroup
        val tabs = view.getChildAt(0) as ViewGroup
        tap(pages.getChildAt(0) as KeyboardView, 0, 1) // q
        tabs.getChildAt(1).performClick()
        layOut(view)
        tap(pages.getChildAt(1) as KeyboardView, 0, 0) // 1
        tabs.getChildAt(2).performClick()
        layOut(view)
        tap(pages.getChildAt(2) as KeyboardView, 1, 0) // @
        assertEquals("q1@", editText.text.toString())

        tabs.getChildAt(1).performClick()
        layOut(view)
        tap(pages.getChildAt(1) as KeyboardView, 2, 3) // 删除
        assertEquals("q1", editText.text.toString())

        tabs.getChildAt(3).performClick() // 完成
        assertFalse(keyboard.isShowing)
    }
}
