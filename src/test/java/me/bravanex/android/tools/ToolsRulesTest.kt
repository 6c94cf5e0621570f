package me.bravanex.android.tools

import android.content.Context
import android.content.ContextWrapper
import android.telephony.TelephonyManager
import android.widget.CheckBox
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The rules under job 10: checkable views are never throttled, SIM operator codes, and finding the
 * activity behind wrapped contexts.
 */
@RunWith(RobolectricTestRunner::class)
class ToolsRulesTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun checkableClicksAlwaysPass() {
        val box = CheckBox(context)
        var clicks = 0
        box.singleClick { clicks++ }
        box.performClick()
        box.performClick()
        assertEquals(2, clicks)
    }

    @Test
    fun simOperatorCodes() {
        val telephony = shadowOf(context.getSystemService(TelephonyManager::class.java))
        val expected = mapOf("46007" to 0, "46009" to 1, "46011" to 2, "31026" to -2, "" to -2)
        for ((code, operator) in expected) {
            telephony.setSimOperator(code)
            assertEquals(code, operator, getSimOperator(context))
        }
    }

    @Test
    fun activityBehindWrappers() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val wrapped = ContextWrapper(ContextWrapper(activity))
        assertSame(activity, wrapped.getFragmentActivity())
        assertSame(activity, wrapped.getActivity())
        assertNull(ContextWrapper(context).getActivity())
    }
}
