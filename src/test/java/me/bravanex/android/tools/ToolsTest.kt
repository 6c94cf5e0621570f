package me.bravanex.android.tools

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * Job 10: dp to px, a second click within the window dropped, network checks by transport.
 */
@RunWith(RobolectricTestRunner::class)
class ToolsTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    @Config(qualifiers = "xhdpi")
    fun dp2pxRounds() {
        assertEquals(7, dp2px(context, 3.3f))
        assertEquals(7, context.dp2px(3.3f))
    }

    @Test
    fun singleClickDropsSecondClick() {
        val view = View(context)
        var clicks = 0
        view.singleClick { clicks++ }
        view.performClick()
        view.performClick()
        assertEquals(1, clicks)
    }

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

        transport(NetworkCapabilities.TRANSPORT_BLUETOOTH)
        assertFalse(isConnected(context))
    }
}
