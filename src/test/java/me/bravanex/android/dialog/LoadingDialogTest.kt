/*
 * Shows a LoadingDialog over a plain activity, then checks that its content panel holds a
 * LoadingView followed by a TextView with the tip. It also checks that the window's dim amount is
 * the one set. The setters chain by returning the dialog.
 */
package me.bravanex.android.dialog

import android.app.Activity
import android.view.ViewGroup
import android.widget.TextView
import me.bravanex.android.view.LoadingView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The loading dialog shows a spinner and its tip text.
 */
@RunWith(RobolectricTestRunner::class)
class LoadingDialogTest {

    @Test
    fun showsSpinnerAndTip() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dialog = LoadingDialog(activity).setTipWord("正在上传").setDimAmount(0.5f)
        dialog.show()

        assertTrue(dialog.isShowing)
        // The panel is the first child of the dialog's content frame. Its child order, spinner
        // then tip, is what the assertions pin.
        val panel = dialog.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup
        assertTrue(panel.getChildAt(0) is LoadingView)
        assertEquals("正在上传", (panel.getChildAt(1) as TextView).text.toString())
        assertEquals(0.5f, dialog.window!!.attributes.dimAmount)
    }
}
