package me.bravanex.android.router.utils

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Query parsing and the typed extra readers that route targets use.
 */
@RunWith(RobolectricTestRunner::class)
class RouteUtilsTest {

    @Test
    fun queryParsing() {
        assertEquals(mapOf("a" to "1"), getQuery("a=1"))
        assertEquals(mapOf("a" to "1"), getQuery("/p?a=1#f=2"))
        assertEquals(mapOf("b" to "", "c" to "2"), getQuery("/p?b&c=2"))
        assertEquals(mapOf("a" to "b=c"), getQuery("/p?a=b=c"))
        assertEquals(mapOf("a" to "2"), getQuery("/p?a=1&a=2&=3&"))
        assertEquals(emptyMap<String, String>(), getQuery("/p?"))
    }

    @Test
    fun typedExtrasParseStrings() {
        val intent = Intent()
            .putExtra("int", "12").putExtra("long", "1234567890123").putExtra("float", "1.5")
            .putExtra("double", "2.25").putExtra("bool", "TRUE").putExtra("bad", "x")
            .putExtra("real", 9).putExtra("wrong", 9L)
        assertEquals(12, intent.getIntWrap("int", 0))
        assertEquals(1234567890123L, intent.getLongWrap("long", 0))
        assertEquals(1.5f, intent.getFloatWrap("float", 0f))
        assertEquals(2.25, intent.getDoubleWrap("double", 0.0), 0.0)
        assertEquals(true, intent.getBooleanWrap("bool", false))
        // a bad number keeps the default; a bad boolean is false
        assertEquals(-1, intent.getIntWrap("bad", -1))
        assertEquals(false, intent.getBooleanWrap("bad", true))
        // stored values of the asked type are read as they are, others give the default
        assertEquals(9, intent.getIntWrap("real", 0))
        assertEquals(4f, intent.getFloatWrap("wrong", 4f))
        assertEquals(5, intent.getIntWrap("missing", 5))
    }
}
