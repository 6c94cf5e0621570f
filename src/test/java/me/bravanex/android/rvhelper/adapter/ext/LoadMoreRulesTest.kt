package me.bravanex.android.rvhelper.adapter.ext

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * The rules under job 7: load-more fires once per item count at the end of the list and never
 * while a state row shows or after a failure; data clears the state row.
 */
@RunWith(RobolectricTestRunner::class)
class LoadMoreRulesTest {

    @Test
    fun loadMoreOncePerCount() {
        val items = MutableList(30) { "$it" }
        val adapter = DelegateAdapter(TextAdapter(items), true)
        val list = recyclerView(adapter)
        var loads = 0
        list.addOnScrollListener(object : OnLoadMoreListener() {
            override fun onLoadMore() {
                loads++
            }
        })
        fun scrollToEnd() {
            list.scrollToPosition(0)
            ShadowLooper.idleMainLooper()
            list.scrollToPosition(adapter.itemCount - 1)
            ShadowLooper.idleMainLooper()
        }
        scrollToEnd()
        scrollToEnd()
        assertEquals(1, loads)

        adapter.moreFail()
        assertFalse(adapter.canLoadMore())
        items += List(10) { "more $it" }
        adapter.notifyDataSetChanged()
        scrollToEnd()
        assertEquals(1, loads)

        adapter.moreLoading()
        scrollToEnd()
        assertEquals(2, loads)
    }

    @Test
    fun dataClearsTheStateRow() {
        val items = mutableListOf<String>()
        val adapter = DelegateAdapter(TextAdapter(items))
        adapter.error()
        assertEquals(1, adapter.itemCount)
        assertTrue(adapter.isGridRow(0))
        items += "a"
        assertEquals(1, adapter.itemCount)
        assertFalse(adapter.isGridRow(0))
        items.clear()
        // the error is gone until a state is set again
        assertEquals(0, adapter.itemCount)
        assertEquals(Status.NONE, adapter.status)
    }
}
