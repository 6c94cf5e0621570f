/*
 * Tests DelegateAdapter, which wraps a plain adapter and adds a single state row or a footer.
 * TextAdapter shows one TextView per string and reads its list live, so tests change the list and
 * then notify. recyclerView places a RecyclerView of 320 by 480 px in a started activity and idles
 * the looper so the first layout runs. The holder extension forces another measure and layout so
 * that a status change shows up in the holders at once. The tests follow the loading, empty and
 * error rows, the footer's loading, failure and no-more-data states, load-more firing, and the
 * state row being cleared by data.
 */
package me.bravanex.android.rvhelper.adapter.ext

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import me.bravanex.android.rvhelper.R
import me.bravanex.android.rvhelper.adapter.OnErrorClickListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * It binds items[position] on each bind and reports the list's current size, so additions are seen
 * only after a notify call.
 */
class TextAdapter(val items: MutableList<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(TextView(parent.context)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).text = items[position]
    }

    override fun getItemCount() = items.size
}

/** A laid-out list of 320 x 480 px around [adapter]. */
fun recyclerView(adapter: RecyclerView.Adapter<*>, layoutManager: RecyclerView.LayoutManager? = null): RecyclerView {
    // A set-up activity gives the list a window and a real context for its rows.
    val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    val recyclerView = RecyclerView(activity)
    // A vertical LinearLayoutManager is used when no manager is given.
    recyclerView.layoutManager = layoutManager ?: LinearLayoutManager(activity)
    recyclerView.adapter = adapter
    // A fixed size of 320 by 480 px gives the layout a bounded area to fill with holders.
    activity.setContentView(recyclerView, FrameLayout.LayoutParams(320, 480))
    // Idling runs the posted layout pass, so holders exist once this returns.
    ShadowLooper.idleMainLooper()
    return recyclerView
}

/**
 * The delegate adapter shows loading, empty and error rows while the list is empty, the
 * error row retries, and the footer shows loading, fail (with retry) and no-more-data.
 *
 * The delegate adapter's rules: load-more fires once per item count at the end of the list and never
 * while a state row shows or after a failure; data clears the state row.
 */
@RunWith(RobolectricTestRunner::class)
class DelegateAdapterTest {

    /**
     * Without this measure and layout, findViewHolderForAdapterPosition could still return holders
     * from before the last status change.
     */
    private fun RecyclerView.holder(position: Int): RecyclerView.ViewHolder {
        ShadowLooper.idleMainLooper()
        measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY))
        layout(0, 0, 320, 480)
        return findViewHolderForAdapterPosition(position)!!
    }

    @Test
    fun stateRowsAndFooter() {
        val items = mutableListOf<String>()
        // With true a footer row follows the data, as the count of 3 for two items below shows.
        val adapter = DelegateAdapter(TextAdapter(items), true)
        var errorClicks = 0
        var retries = 0
        adapter.setOnErrorClickListener(OnErrorClickListener { errorClicks++ })
        adapter.setOnFailRetryListener(OnFailRetryListener { retries++ })
        val list = recyclerView(adapter)
        // An empty list with no status set shows no rows at all.
        assertEquals(0, adapter.itemCount)

        // Each status call swaps the single row at position 0 for the matching holder type.
        adapter.loading()
        assertTrue(list.holder(0) is LoadingHolder)
        adapter.empty()
        assertTrue(list.holder(0) is EmptyHolder)
        adapter.error()
        val error = list.holder(0)
        assertTrue(error is ErrorHolder)
        // Clicking the error row calls the error listener once.
        error.itemView.performClick()
        assertEquals(1, errorClicks)

        items += listOf("a", "b")
        adapter.notifyDataSetChanged()
        // The two data rows and the footer make three.
        assertEquals(3, adapter.itemCount)
        assertEquals("a", (list.holder(0).itemView as TextView).text)
        val foot = list.holder(2).itemView
        // The footer starts in its loading state.
        assertEquals(View.VISIBLE, foot.findViewById<View>(R.id.rvhelper_foot_loading).visibility)

        // On failure the fail view shows and the loading view turns INVISIBLE.
        adapter.moreFail()
        val fail = foot.findViewById<View>(R.id.rvhelper_foot_fail)
        assertEquals(View.VISIBLE, fail.visibility)
        assertEquals(View.INVISIBLE, foot.findViewById<View>(R.id.rvhelper_foot_loading).visibility)
        // Clicking the fail view calls the retry listener.
        fail.performClick()
        assertEquals(1, retries)

        // moreComplete shows no-more-data and hides the fail view.
        adapter.moreComplete()
        assertEquals(View.VISIBLE, foot.findViewById<View>(R.id.rvhelper_foot_no_more_data).visibility)
        assertEquals(View.INVISIBLE, fail.visibility)
    }

    @Test
    fun loadMoreOncePerCount() {
        // Thirty rows are used so that the end of the list is reached only by scrolling.
        val items = MutableList(30) { "$it" }
        val adapter = DelegateAdapter(TextAdapter(items), true)
        val list = recyclerView(adapter)
        var loads = 0
        list.addOnScrollListener(object : OnLoadMoreListener() {
            override fun onLoadMore() {
                loads++
            }
        })
        // Scrolling back to the top first makes each call reach the end anew.
        fun scrollToEnd() {
            list.scrollToPosition(0)
            ShadowLooper.idleMainLooper()
            list.scrollToPosition(adapter.itemCount - 1)
            ShadowLooper.idleMainLooper()
        }
        scrollToEnd()
        scrollToEnd()
        // Reaching the end twice with the same item count fires load-more only once.
        assertEquals(1, loads)

        adapter.moreFail()
        // After a failure loading more is turned off.
        assertFalse(adapter.canLoadMore())
        items += List(10) { "more $it" }
        adapter.notifyDataSetChanged()
        scrollToEnd()
        // Even with new items and a new count, load-more stays quiet after the failure.
        assertEquals(1, loads)

        // moreLoading turns loading on again, so reaching the end with the new count of 40 fires
        // once more.
        adapter.moreLoading()
        scrollToEnd()
        assertEquals(2, loads)
    }

    @Test
    fun dataClearsTheStateRow() {
        val items = mutableListOf<String>()
        // Without the second argument there is no footer, so a single item gives a count of 1.
        val adapter = DelegateAdapter(TextAdapter(items))
        adapter.error()
        assertEquals(1, adapter.itemCount)
        // The error row counts as a grid row, while the data row at the same position does not.
        assertTrue(adapter.isGridRow(0))
        items += "a"
        // Data takes the place of the error row without a notify call, because the count is read
        // live.
        assertEquals(1, adapter.itemCount)
        assertFalse(adapter.isGridRow(0))
        items.clear()
        // the error is gone until a state is set again
        assertEquals(0, adapter.itemCount)
        // Once the data is gone the adapter shows nothing and its status is NONE.
        assertEquals(Status.NONE, adapter.status)
    }
}
