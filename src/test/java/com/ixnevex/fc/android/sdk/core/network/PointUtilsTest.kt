/*
 * Checks reading points against the shared backend. initConfig takes JSON with an access key, the
 * backend's domain and settings for each action. addPoint sends an action for a content id. The
 * outcome shows only as a toast, which toastAfter waits up to 2 s for.
 */
package com.ixnevex.fc.android.sdk.core.network

import com.caldavel.backend.BackendRunner
import com.caldavel.backend.BackendServer
import com.ixnevex.fc.android.sdk.core.config.Config
import com.ixnevex.fc.android.sdk.core.user.User
import com.ixnevex.fc.android.sdk.core.user.UserManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PointUtilsTest {
    private val backend = BackendServer.shared("examples/backend.json")

    /**
     * saasDomain is the backend's url without its trailing '/'. The info action uses code
     * read_info, while the video action's code "nope" is one the server refuses.
     */
    private fun config(accessKey: String) = """{"accessKey":"$accessKey","saasDomain":"${backend.url().trimEnd('/')}",
        "pointConfig":{"info":{"second":30,"times":1,"actionCode":"read_info"},"video":{"times":1,"actionCode":"nope"}}}"""

    /** the toast that the points answer leads to, or null when none comes */
    private fun toastAfter(call: () -> Unit): String? {
        ShadowToast.reset()
        call()
        // waitFor's result is ignored. A null afterwards means no toast came, and that costs the
        // full 2 s.
        BackendRunner.waitFor({ ShadowToast.getTextOfLatestToast() != null }, 2_000)
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun readingPointsAreCountedOncePerContentAndKeptByTheServer() {
        Config.getInstance().baseUrl = backend.url()
        // Points are only counted for a logged-in user, so a user with an id and a token is saved
        // first.
        UserManager.getInstance().saveUser(User().apply { id = "1001"; token = "token-1001" })
        val app = RuntimeEnvironment.getApplication()
        PointUtils.initConfig(config("local-access-key"), app)

        val first = toastAfter { PointUtils.addPoint(PointUtils.info, "news-1") }!!
        // The total is read from the first toast, so the test does not depend on how many points
        // the server started with. Example: if the first toast gives 10, the second content id
        // must give 12.
        val total = Regex("阅读奖励\\+2积分，共(\\d+)积分").matchEntire(first)!!.groupValues[1].toInt()
        // Reading the same content id again adds nothing and shows no toast.
        assertNull(toastAfter { PointUtils.addPoint(PointUtils.info, "news-1") })
        assertEquals("阅读奖励+2积分，共${total + 2}积分", toastAfter { PointUtils.addPoint(PointUtils.info, "news-2") })
        // the server refuses an unknown action and a wrong key: no toast
        assertNull(toastAfter { PointUtils.addPoint(PointUtils.video, "video-1") })
        // Re-initialising with another access key makes the server refuse the next call.
        PointUtils.initConfig(config("wrong"), app)
        assertNull(toastAfter { PointUtils.addPoint(PointUtils.info, "news-3") })
    }
}
