/*
 * Checks the router's rules against a fixed set of paths that setUp registers on every run.
 * GateInterceptor is global and either redirects or interrupts by path. SyncHandler answers at
 * once or never, and LaterHandler answers later through answer; both count releases in companion
 * objects, which setUp resets. Each test starts routes through start, which sends every Result to
 * callback and appends it to results, so the order of results follows the order of starts. The
 * tests cover held activities, starts from an Application context, invalid and unsupported routes,
 * and building objects by path.
 */
package me.bravanex.android.router.route

import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import me.bravanex.android.router.ComponentManager
import me.bravanex.android.router.Router
import me.bravanex.android.router.TargetActivity
import me.bravanex.android.router.annotaions.route.InterceptorMeta
import me.bravanex.android.router.annotaions.route.RouteMeta
import me.bravanex.android.router.register
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Global: redirects /gate/old to /gate/new and stops /gate/stop; other paths pass. */
class GateInterceptor : RouteInterceptor {
    /**
     * Only the path is compared, so query values such as from=old do not affect the match.
     */
    override fun handle(context: Context, request: Request, dispatcher: RouteInterceptor.Dispatcher) {
        // Paths other than the two cases below fall through and continue unchanged.
        when (request.uri.path) {
            "/gate/old" -> request.setRedirect("/gate/new?from=old")
            "/gate/stop" -> return dispatcher.interrupt()
        }
        // This also runs for /gate/old after its redirect, so the redirected route goes on to
        // /gate/new.
        dispatcher.continueRun()
    }
}

/** Sets its result at once, or never when asked for "silent". */
class SyncHandler : RouteHandler() {
    /**
     * This handler is registered without hold.
     */
    override fun handle(context: Context, request: Request) {
        // For mode=silent no result is set, which the router then reports as NO_RESULT. For id=7
        // the id is echoed back under "echo".
        if (request.getString("mode") != "silent") setResult(Result(Result.SUCCEED).putString("echo", request.getString("id")))
    }

    override fun onRelease() {
        // Each release is counted, so the test can check that it happened once per route.
        released++
    }

    companion object {
        /**
         * This count is shared across instances and tests, which is why setUp resets it.
         */
        var released = 0
    }
}

/** Held: answers later through [answer]. */
class LaterHandler : RouteHandler() {
    override fun handle(context: Context, request: Request) {
        // The latest instance is kept so the test can answer for it after start has returned.
        last = this
    }

    /**
     * This sets the result at a later point, which only counts while the handler is still held.
     */
    fun answer(code: Int) = setResult(Result(code))

    override fun onRelease() {
        released++
    }

    companion object {
        var last: LaterHandler? = null
        var released = 0
    }
}

/**
 * It has a single (Int, String?) constructor, which newInstance must match by its arguments.
 */
class Built(val number: Int, val name: String?)

/**
 * The routing rules: interceptors that redirect or stop, handlers with and without
 * hold, held activities, starts from a non-activity context, invalid and unsupported routes, and
 * building objects by path.
 */
@RunWith(RobolectricTestRunner::class)
class RouteRulesTest {

    /**
     * The controller is kept, not just the activity, so a test can destroy the screen that holds a
     * handler.
     */
    private lateinit var controller: ActivityController<FragmentActivity>
    /**
     * Results are appended in the order they arrive, and tests compare their codes as a list.
     */
    private val results = ArrayList<Result>()
    private val callback = object : RouteCallback {
        override fun onResult(result: Result) {
            results += result
        }
    }

    @Before
    fun setUp() {
        // The activity is created, started and resumed before any route is started from it.
        controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        // The gate is registered as a global interceptor, so it runs for every route and not only
        // /gate/new.
        register("/gate/new", RouteMeta(TargetActivity::class.java), InterceptorMeta("gate", GateInterceptor::class.java, global = true))
        register("/gate/stop", RouteMeta(TargetActivity::class.java))
        register("/handler/sync", RouteMeta(SyncHandler::class.java))
        // hold = true keeps the handler alive after handle returns until it answers or is
        // released.
        register("/handler/later", RouteMeta(LaterHandler::class.java, hold = true))
        register("/held/activity", RouteMeta(TargetActivity::class.java, hold = true))
        // String is neither an activity nor a handler, so this route exists but cannot be run.
        register("/unsupported", RouteMeta(String::class.java))
        register("/any/built", RouteMeta(Built::class.java))
        // Both release counters are reset because their companion objects outlive each test.
        SyncHandler.released = 0
        LaterHandler.released = 0
    }

    /**
     * The path may be null, and every start reports through the shared callback.
     */
    private fun start(path: String?) = Router.build(path).setRouteCallback(callback).start(controller.get())

    @Test
    fun globalInterceptorRedirectsOrStops() {
        // /gate/old has no route of its own; the gate redirects it to /gate/new with from=old.
        start("/gate/old")
        val intent = shadowOf(controller.get()).nextStartedActivity
        assertEquals(TargetActivity::class.java.name, intent.component!!.className)
        // The redirect's query value reaches the started intent as an extra.
        assertEquals("old", intent.getStringExtra("from"))

        start("/gate/stop")
        // The interrupted route starts nothing.
        assertNull(shadowOf(controller.get()).nextStartedActivity)
        // The redirect counted as SUCCEED for the first start and the stop as INTERRUPTED for the
        // second.
        assertEquals(listOf(Result.SUCCEED, Result.INTERRUPTED), results.map { it.resultCode })
    }

    @Test
    fun invalidAndUnsupportedRoutes() {
        // A mailto URI is not a route path and reports INVALID_ROUTE.
        start("mailto:someone")
        start("/unsupported")
        // The order of results follows the order of starts.
        assertEquals(listOf(Result.INVALID_ROUTE, Result.NOT_SUPPORTED), results.map { it.resultCode })
    }

    @Test
    fun handlerResultNowOrNever() {
        start("/handler/sync?id=7")
        start("/handler/sync?mode=silent")
        // The silent call reports NO_RESULT because the handler never set one.
        assertEquals(listOf(Result.SUCCEED, Result.NO_RESULT), results.map { it.resultCode })
        assertEquals("7", results[0].getString("echo"))
        // Without hold each handler is released after handle, whether it answered or not, so the
        // two starts make two releases.
        assertEquals(2, SyncHandler.released)
    }

    @Test
    fun heldHandlerAnswersOnceOrIsReleasedWithItsScreen() {
        start("/handler/later")
        assertTrue(results.isEmpty())
        // Only the first answer is delivered; the second one, FAIL, is dropped.
        LaterHandler.last!!.answer(Result.CANCEL)
        LaterHandler.last!!.answer(Result.FAIL)
        assertEquals(listOf(Result.CANCEL), results.map { it.resultCode })
        // Answering released the held handler once.
        assertEquals(1, LaterHandler.released)

        start("/handler/later")
        // Destroying the screen that started the route releases the held handler.
        controller.destroy()
        // An answer after that release reaches no callback, so results still holds only the
        // earlier CANCEL.
        LaterHandler.last!!.answer(Result.SUCCEED)
        assertEquals(1, results.size)
        assertEquals(2, LaterHandler.released)
    }

    @Test
    fun heldActivityAnswersWhenReleased() {
        start("/held/activity")
        assertTrue(results.isEmpty())
        val intent = shadowOf(controller.get()).nextStartedActivity
        // The target is built from the started intent, so the holder can match it to the route
        // that started it.
        val target = Robolectric.buildActivity(TargetActivity::class.java, intent).create().get()
        // Releasing the held activity delivers its result, here with an extra of n = 1.
        RouteHolder.instance.releaseActivity(target, Result(Result.SUCCEED).putInt("n", 1))
        // A second release for the same activity is ignored.
        RouteHolder.instance.releaseActivity(target, Result(Result.FAIL))
        assertEquals(listOf(Result.SUCCEED), results.map { it.resultCode })
        assertEquals(1, results[0].getInt("n"))
    }

    @Test
    fun nonActivityContextStartsNewTaskAndCancelsResult() {
        // An Application context cannot start an activity for a result.
        val app = RuntimeEnvironment.getApplication()
        val codes = ArrayList<Int>()
        Router.build("/gate/new")
            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .setAction("show")
            .setActivityResultCallback { codes += it.resultCode }
            .start(app)
        val intent = shadowOf(app).nextStartedActivity
        // FLAG_ACTIVITY_NEW_TASK is added to the caller's flags rather than replacing them.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK, intent.flags)
        assertEquals("show", intent.action)
        // Because no result can come back, the result callback gets RESULT_CANCELED straight away.
        assertEquals(listOf(android.app.Activity.RESULT_CANCELED), codes)
    }

    @Test
    fun anyLoaderMatchesConstructors() {
        // A 3 and a null match the (Int, String?) constructor, with null taking the nullable
        // String.
        val built = Router.anyLoader("/any/built").newInstance(3, null) as Built
        assertEquals(3, built.number)
        assertNull(built.name)
        // A String where the Int belongs matches no constructor, so newInstance gives null.
        assertNull(Router.anyLoader("/any/built").newInstance("3", "x"))
        // With no arguments no constructor matches either.
        assertNull(Router.anyLoader("/any/built").newInstance())
        // An unregistered path also gives null rather than throwing.
        assertNull(Router.anyLoader("/any/missing").newInstance(3, null))
    }

    @Test
    fun componentManagerLoadsTheWarehouse() {
        val resources = controller.get().resources
        // The same Resources instance comes back that was passed in.
        assertSame(resources, ComponentManager.instance.getResources(resources))
    }
}
