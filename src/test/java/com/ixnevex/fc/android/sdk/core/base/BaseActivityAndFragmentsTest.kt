/*
 * Checks three things: BaseActivity's status bar and action bar as set by Config.topStatusColor,
 * BaseLazyFragment's lazy loading, and FragmentBackHelper's back dispatch. Page counts
 * onLoadLazyData calls and answers onBackPress from a flag. open builds a BaseActivity, replaces
 * its content with a FrameLayout whose id is android.R.id.custom, and adds the pages in one
 * transaction, with at most one of them hidden. The tests then drive the lifecycle through the
 * ActivityController and read the load counts.
 */
package com.ixnevex.fc.android.sdk.core.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.WindowCompat
import com.ixnevex.fc.android.sdk.core.config.Config
import com.ixnevex.fc.android.sdk.core.util.FragmentBackHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class BaseActivityAndFragmentsTest {
    class Page : BaseLazyFragment() {
        var loads = 0
        var handlesBack = false

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View =
            FrameLayout(inflater.context)

        override fun onLoadLazyData() {
            loads++
        }

        @Deprecated("use OnBackPressedDispatcher")
        override fun onBackPress() = handlesBack
    }

    @After
    fun resetColor() {
        // Config is a singleton that outlives a test, so the colour is reset after each one.
        Config.getInstance().topStatusColor = ""
    }

    private fun open(vararg pages: Page, hidden: Page? = null): ActivityController<BaseActivity> {
        // setup() has already resumed the activity, so the pages are added to a running activity.
        val controller = Robolectric.buildActivity(BaseActivity::class.java).setup()
        val activity = controller.get()
        activity.setContentView(FrameLayout(activity).apply { id = android.R.id.custom })
        val transaction = activity.supportFragmentManager.beginTransaction()
        pages.forEach { transaction.add(android.R.id.custom, it) }
        // The page is added and hidden in the same transaction, so it is never shown before the
        // test shows it.
        hidden?.let { transaction.add(android.R.id.custom, it).hide(it) }
        // commitNow runs the transaction at once, so the fragments have reached the activity's
        // state before open returns.
        transaction.commitNow()
        return controller
    }

    private fun lightStatusBar(activity: BaseActivity) =
        WindowCompat.getInsetsController(activity.window, activity.window.decorView).isAppearanceLightStatusBars

    @Test
    fun whiteStatusBarLazyLoadAndBackToTheFragment() {
        // The colour must be set before open, because the activity reads it while it is created.
        Config.getInstance().topStatusColor = "#FFFFFF"
        val page = Page().apply { handlesBack = true }
        val controller = open(page)
        val activity = controller.get()
        assertTrue(lightStatusBar(activity))
        assertFalse(activity.supportActionBar!!.isShowing)
        // The visible page loads once on its first resume.
        assertEquals(1, page.loads)
        controller.pause().resume()
        // Pausing and resuming does not load it again.
        assertEquals(1, page.loads)
        // The visible page returns true from onBackPress, so the helper reports the press as
        // handled.
        assertTrue(FragmentBackHelper.handleBackPress(activity))
    }

    @Test
    fun onlyPureWhiteMakesTheStatusBarLight() {
        // This value differs from white by one in red, and the status bar stays dark.
        Config.getInstance().topStatusColor = "#FEFFFF"
        assertFalse(lightStatusBar(open().get()))
    }

    @Test
    fun hiddenFragmentLoadsOnALaterResumeAndANewViewLoadsAgain() {
        val page = Page()
        val controller = open(hidden = page)
        // A page that is hidden when the activity resumes does not load.
        assertEquals(0, page.loads)
        val manager = controller.get().supportFragmentManager
        manager.beginTransaction().show(page).commitNow()
        // After the page is shown, the load comes with the next resume.
        controller.pause().resume()
        assertEquals(1, page.loads)
        manager.beginTransaction().detach(page).commitNow()
        manager.beginTransaction().attach(page).commitNow()
        // Detaching and attaching gives the page a new view, and that loads again without another
        // pause and resume.
        assertEquals(2, page.loads)
    }

    @Test
    fun backGoesToTheVisibleFragmentsThatHandleIt() {
        val quiet = Page()
        val handler = Page().apply { handlesBack = true }
        val activity = open(quiet, handler).get()
        // The quiet page returns false and the handler returns true, and the helper reports true.
        assertTrue(FragmentBackHelper.handleBackPress(activity))
        activity.supportFragmentManager.beginTransaction().hide(handler).commitNow()
        // Once the handler is hidden, only the quiet page is asked, so hidden fragments are
        // skipped.
        assertFalse(FragmentBackHelper.handleBackPress(activity))
    }
}
