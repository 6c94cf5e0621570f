package me.bravanex.android.dialog

import android.app.Activity
import android.view.ViewGroup
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The rules under job 5: the dim amount is clamped to 0..1 and an empty tip leaves the spinner
 * alone.
 */
@RunWith(RobolectricTestRunner::class)
class LoadingDialogRulesTest {

    @Test
    fun dimClampedAndEmptyTipOmitted() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dialog = LoadingDialog(activity).setTipWord("").setDimAmount(1.5f)
        dialog.show()
        assertEquals(1f, dialog.window!!.attributes.dimAmount)
        val panel = dialog.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup
        assertEquals(1, panel.childCount)

        val low = LoadingDialog(activity).setDimAmount(-0.2f)
        low.show()
        assertEquals(0f, low.window!!.attributes.dimAmount)
    }
}
