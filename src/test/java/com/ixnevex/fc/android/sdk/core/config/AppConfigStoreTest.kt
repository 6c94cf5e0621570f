/*
 * Checks the config store. Typed getters give defaults when a key is unset. Values from
 * saveConfig's JSON and from onlyWiFiLoad are written to the "sp_config" preferences, where a new
 * FCConfig finds them. A stored value of the wrong type gives the getter's default.
 */
package com.ixnevex.fc.android.sdk.core.config

import android.content.Context
import com.ixnevex.fc.android.sdk.internal.config.FCConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppConfigStoreTest {
    @Test
    fun valuesPersistInSpConfigWithDefaultsWhenUnset() {
        val config = Config.getInstance()
        // The defaults here are 0, null, false and true.
        assertEquals(0, config.getInt("fc_ws_port"))
        assertNull(config.getString("fc_sass_v2"))
        assertFalse(config.onlyWiFiLoad)
        assertTrue(config.listVideoAutoPlay)

        config.saveConfig("""{"fc_ws_port":8081,"fc_sass_v2":"http://127.0.0.1/","gray":true}""")
        config.onlyWiFiLoad = true

        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("sp_config", Context.MODE_PRIVATE)
        assertTrue(prefs.getBoolean("only_wifi", false))
        // A fresh FCConfig has to read from the preferences, so these checks show the values were
        // written there and not only kept in memory.
        val reread = FCConfig()
        assertEquals(8081, reread.getInt("fc_ws_port"))
        assertEquals("http://127.0.0.1/", reread.getString("fc_sass_v2"))
        assertTrue(reread.getBoolean("gray"))
        assertTrue(reread.onlyWiFiLoad)
    }

    @Test
    fun valuesOfAnotherTypeOrUnreadableJsonGiveDefaults() {
        val config = FCConfig()
        config.saveConfig("""{"n":"5","d":3.9,"b":"true","s":1,"o":{"a":1}}""")
        // The string "5" is not read as an int and gives 0, while 3.9 gives 3. The string "true"
        // gives false, and a number or an object gives a null string.
        assertEquals(0, config.getInt("n"))
        assertEquals(3, config.getInt("d"))
        assertFalse(config.getBoolean("b"))
        assertNull(config.getString("s"))
        assertNull(config.getString("o"))
        // Saving JSON that cannot be read replaces the earlier values instead of keeping them, so
        // "d" now gives the default 0.0.
        config.saveConfig("not json")
        assertEquals(0.0, config.getDouble("d"), 0.0)
    }
}
