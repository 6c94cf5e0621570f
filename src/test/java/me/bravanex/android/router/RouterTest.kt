/*
 * Drives Router.build under Robolectric against routes and interceptors registered through the
 * test helper, checking what the router starts and reports back. The first test checks that
 * interceptors run in priority order, that query values become extras, and that the started
 * activity's result reaches the result callback. The second checks that an unknown path reports
 * NOT_FOUND without starting anything. NamedInterceptor keeps its call log and stop name in a
 * companion object, so setUp must clear them before each test.
 */
package me.bravanex.android.router

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import me.bravanex.android.router.annotaions.route.InterceptorMeta
import me.bravanex.android.router.annotaions.route.RouteMeta
import me.bravanex.android.router.route.Result
import me.bravanex.android.router.route.RouteCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * A route built by path starts its activity after its interceptors, highest priority first,
 * and hands back the activity's result; an unknown path reports NOT_FOUND.
 */
@RunWith(RobolectricTestRunner::class)
class RouterTest {

    /**
     * This is the host activity that routes are started from, and it is rebuilt for every test.
     */
    private lateinit var activity: FragmentActivity

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The call log is shared by every NamedInterceptor and lives for the whole run, so it is
        // cleared before each test.
        NamedInterceptor.calls.clear()
        // With no stop name set, every interceptor lets the route go on.
        NamedInterceptor.stop = null
    }

    @Test
    fun routeStartsActivityAndReturnsResult() {
        // The interceptors are listed low first, but their priorities of 1 and 10 decide the order
        // in which they run.
        register(
            "/test/target",
            RouteMeta(TargetActivity::class.java, interceptor = arrayOf(LowInterceptor::class.java, HighInterceptor::class.java)),
            InterceptorMeta("low", LowInterceptor::class.java, priority = 1),
            InterceptorMeta("high", HighInterceptor::class.java, priority = 10)
        )
        val codes = ArrayList<Int>()
        var data: Intent? = null
        // The query part id=5 is expected to arrive as a string extra on the started intent.
        Router.build("/test/target?id=5")
            .setActivityResultCallback { codes.add(it.resultCode); data = it.data }
            .start(activity)
        // Idling lets any interceptor work posted to the main thread finish before the checks.
        ShadowLooper.idleMainLooper()

        // high, with priority 10, ran before low, with priority 1, even though it comes second in
        // the route's array.
        assertEquals(listOf("high", "low"), NamedInterceptor.calls)
        // The activity was started for a result, so it appears as the next started-for-result
        // intent.
        val started = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(TargetActivity::class.java.name, started.component!!.className)
        assertEquals("5", started.getStringExtra("id"))

        // Feeding a result back through the shadow stands in for the target activity finishing
        // with RESULT_OK.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, Intent().putExtra("name", "ok"))
        ShadowLooper.idleMainLooper()
        // The result callback ran exactly once with the activity's code and its data.
        assertEquals(listOf(Activity.RESULT_OK), codes)
        assertEquals("ok", data!!.getStringExtra("name"))
    }

    @Test
    fun unknownPathIsNotFound() {
        var found: Result? = null
        // A RouteCallback is given here because an unknown path starts nothing and can only report
        // through it.
        Router.build("/test/unknown").setRouteCallback(object : RouteCallback {
            override fun onResult(result: Result) {
                found = result
            }
        }).start(activity)
        // The result arrived synchronously, during start.
        assertEquals(Result.NOT_FOUND, found!!.resultCode)
        // Nothing was started for the unknown path.
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
