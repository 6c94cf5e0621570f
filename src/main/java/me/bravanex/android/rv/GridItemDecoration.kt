/*
 * Adds spacing between the cells of a RecyclerView laid out by a GridLayoutManager: every row but
 * the last gets a bottom gap of spaceV, and each column's left and right offsets are chosen so all
 * columns give up the same width. The row is taken as position / spanCount and the column as
 * position % spanCount. Column offsets are built recursively from the previous column and memoised
 * in cache, which is reset when the span count changes.
 */
package me.bravanex.android.rv

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

open class GridItemDecoration @JvmOverloads constructor(
    private val spaceH: Int,
    private val spaceV: Int = spaceH
) : RecyclerView.ItemDecoration() {

    private val cache = HashMap<Int, Pair<Int, Int>>()
    private var cachedSpanCount = -1

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val resultHorizontalMargin: Pair<Int, Int>
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) {
            return
        }
        val layoutManager = parent.layoutManager
        val gridLayoutManager = layoutManager as? GridLayoutManager ?: return
        val count = gridLayoutManager.itemCount
        if (count == 0) {
            return
        }
        val spaceCount = gridLayoutManager.spanCount
        if (spaceCount != cachedSpanCount) {
            cache.clear()
            cachedSpanCount = spaceCount
        }
        // Ceiling division, for example 7 items in 3 spans gives 3 rows, so positions 6 and up get
        // no bottom gap.
        val totalLine = (count + spaceCount - 1) / spaceCount
        if ((position / spaceCount) == (totalLine - 1)) {
            outRect.bottom = 0
        } else {
            outRect.bottom = spaceV
        }
        // Per-column share of the total gaps, for example 3 spans and spaceH 30 give (90 - 30) / 3
        // = 20.
        val space = (spaceCount * spaceH - spaceH) / spaceCount
        resultHorizontalMargin = getHorizontalMargin(position % spaceCount, spaceH, space)
        outRect.left = resultHorizontalMargin.first
        outRect.right = resultHorizontalMargin.second
    }

    private fun getHorizontalMargin(
        index: Int,
        itemSpace: Int,
        warpSpace: Int
    ): Pair<Int, Int> {
        // With space 20 and spaceH 30, column 0 gets (0, 20), column 1 gets (10, 10) and column 2
        // gets (20, 0), so each gap between neighbours is 30.
        return if (index == 0) {
            Pair(0, warpSpace)
        } else {
            val lastMargin = cache.getOrPut(index - 1) {
                getHorizontalMargin(index - 1, itemSpace, warpSpace)
            }
            val left = itemSpace - lastMargin.second
            Pair(left, warpSpace - left)
        }
    }
}
