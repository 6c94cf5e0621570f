/*
 * Robolectric tests of the tools' top-level helpers and extensions, each run against the
 * application context held in the field below. Each test first sets the system state the helper
 * reads: a screen density qualifier, the active network's transports, the SIM operator code or a
 * built activity. It then checks the helper's result. In networkChecks the order matters, since
 * each transport call replaces the capabilities the one before it set.
 */
package me.bravanex.android.tools

import android.content.Context
import android.content.ContextWrapper
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.telephony.TelephonyManager
import android.view.View
import android.widget.CheckBox
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * Dp to px, a second click within the window dropped, network checks by transport.
 *
 * The tools' rules: checkable views are never throttled, SIM operator codes, and finding the
 * activity behind wrapped contexts.
 */
@RunWith(RobolectricTestRunner::class)
class ToolsTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    @Config(qualifiers = "xhdpi")
    fun dp2pxRounds() {
        // xhdpi means a density of 2, so 3.3 dp gives 6.6 px; the expected 7 shows the helper
        // rounds rather than truncates, which would give 6.
        assertEquals(7, dp2px(context, 3.3f))
        assertEquals(7, context.dp2px(3.3f))
    }

    @Test
    fun singleClickDropsSecondClick() {
        val view = View(context)
        var clicks = 0
        view.singleClick { clicks++ }
        // The two clicks come with no time between them, so the second falls inside the throttle
        // window and its action never runs.
        view.performClick()
        view.performClick()
        assertEquals(1, clicks)
    }

    /**
     * The new capabilities replace any that an earlier call set on the active network, so each
     * call leaves only the given transports.
     */
    private fun transport(vararg types: Int) {
        val cm = context.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        types.forEach { shadowOf(capabilities).addTransportType(it) }
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, capabilities)
    }

    @Test
    fun networkChecks() {
        transport(NetworkCapabilities.TRANSPORT_WIFI)
        assertTrue(isWifiConnected(context))
        assertTrue(isConnected(context))

        transport(NetworkCapabilities.TRANSPORT_CELLULAR)
        assertFalse(isWifiConnected(context))
        assertTrue(isConnected(context))

        // A network with only a Bluetooth transport counts as not connected, so isConnected
        // accepts only some transports, not any active network.
        transport(NetworkCapabilities.TRANSPORT_BLUETOOTH)
        assertFalse(isConnected(context))
    }

    @Test
    fun checkableClicksAlwaysPass() {
        val box = CheckBox(context)
        var clicks = 0
        box.singleClick { clicks++ }
        box.performClick()
        box.performClick()
        // CheckBox is checkable, so both back-to-back clicks reach the action, unlike the plain
        // View above.
        assertEquals(2, clicks)
    }

    @Test
    fun simOperatorCodes() {
        val telephony = shadowOf(context.getSystemService(TelephonyManager::class.java))
        // Any code outside the three known ones maps to -2.
        val expected = mapOf("46007" to 0, "46009" to 1, "46011" to 2, "31026" to -2, "" to -2)
        for ((code, operator) in expected) {
            telephony.setSimOperator(code)
            // The code is the assertion's message, so a failure names the code that broke.
            assertEquals(code, operator, getSimOperator(context))
        }
    }

    @Test
    fun activityBehindWrappers() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The activity sits two wrappers deep, so the helpers have to look through both layers to
        // reach it.
        val wrapped = ContextWrapper(ContextWrapper(activity))
        assertSame(activity, wrapped.getFragmentActivity())
        assertSame(activity, wrapped.getActivity())
        // The application context has no activity beneath it, so the search ends in null rather
        // than an error.
        assertNull(ContextWrapper(context).getActivity())
    }
}
