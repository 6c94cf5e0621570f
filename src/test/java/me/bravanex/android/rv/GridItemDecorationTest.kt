/*
 * Measures the offsets that GridItemDecoration(30, 12) gives seven items in a three-column grid.
 * Each cell keeps 20 px of horizontal space, split as 0/20, 10/10 and 20/0 across the three
 * columns, so the gaps between columns are 20+10 and 10+20, both 30, while no cell gets space on
 * the outer edges and every cell stays the same width. Every row but the last gets a bottom offset
 * of 12. The last row holds only item 6, so it gets no bottom offset.
 */
package me.bravanex.android.rv

import android.graphics.Rect
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import me.bravanex.android.rvhelper.adapter.ext.TextAdapter
import me.bravanex.android.rvhelper.adapter.ext.recyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Grid spacing, equal cell widths, no outer edges and no gap under the last row.
 */
@RunWith(RobolectricTestRunner::class)
class GridItemDecorationTest {

    @Test
    fun spacesColumnsAndRows() {
        // Seven items make two full rows of three and a last row with one item.
        val adapter = TextAdapter(MutableList(7) { "$it" })
        // The helper lays the list out, so every position has a view holder to measure.
        val list = recyclerView(adapter, GridLayoutManager(RuntimeEnvironment.getApplication(), 3))
        // This is the only decoration, so it is read back at index 0 below.
        list.addItemDecoration(GridItemDecoration(30, 12))

        // Offsets are asked for each item view directly, the same way RecyclerView asks during
        // layout.
        val offsets = (0 until 7).map { position ->
            Rect().also {
                list.getItemDecorationAt(0).getItemOffsets(
                    it, list.findViewHolderForAdapterPosition(position)!!.itemView, list, RecyclerView.State()
                )
            }
        }
        // Column 0 gets 0 and 20, column 1 gets 10 and 10, and column 2 gets 20 and 0, so every
        // cell loses 20 px and the gaps between columns are 30.
        assertEquals(listOf(0 to 20, 10 to 10, 20 to 0, 0 to 20, 10 to 10, 20 to 0, 0 to 20), offsets.map { it.left to it.right })
        // Only position 6, which is alone in the last row, has no gap below it.
        assertEquals(listOf(12, 12, 12, 12, 12, 12, 0), offsets.map { it.bottom })
    }
}
