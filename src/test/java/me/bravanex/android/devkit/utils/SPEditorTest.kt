package me.bravanex.android.devkit.utils

import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Job 3: preferences written in a transaction are read back by a later editor of the same file.
 */
@RunWith(RobolectricTestRunner::class)
class SPEditorTest {

    @Test
    fun writeThenReadBack() {
        val context = RuntimeEnvironment.getApplication()
        assertNull(SPEditor(context, "fc_web").getString("fc_h5_font"))
        assertEquals(0, SPEditor(context, "fc_web").getInt("fc_font"))

        SPEditor(context, "fc_web").beginTransaction()
            .put("fc_h5_font", "/fonts/a.ttf")
            .put("fc_font", 3)
            .apply()

        val read = SPEditor(context, "fc_web")
        assertEquals("/fonts/a.ttf", read.getString("fc_h5_font"))
        assertEquals(3, read.getInt("fc_font"))
        // another file does not see them
        assertNull(SPEditor(context, "other").getString("fc_h5_font"))
    }
}
