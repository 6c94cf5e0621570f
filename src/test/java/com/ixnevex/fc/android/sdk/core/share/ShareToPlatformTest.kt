/*
 * Robolectric tests that drive EasyShare from a plain activity and check the errors it reports for
 * each scene. Each share call starts ShareHostActivity. runHostPage takes that start from the
 * activity's shadow and runs the host page. The errors list then holds what onError received. The
 * platform configs are static fields on FcServerConfig, set inside each test and reset after it.
 */
package com.ixnevex.fc.android.sdk.core.share

import android.app.Activity
import android.content.Intent
import com.ixnevex.android.easysocial.base.Scene
import com.ixnevex.android.easysocial.callback.ShareErrorCallback
import com.ixnevex.android.easysocial.pojo.Image
import com.ixnevex.android.easysocial.pojo.WebPageObject
import com.ixnevex.android.easysocial.qq.QQConfig
import com.ixnevex.android.easysocial.wechat.WxConfig
import com.ixnevex.fc.android.sdk.internal.FcServerConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ShareToPlatformTest {
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val page = WebPageObject.obtain("标题", "https://news.example/1", null as String?, "描述")
    /**
     * Every (scene, message) pair reported lands here in order, and the asserts compare the whole
     * list, so a second report for the same share would fail them.
     */
    private val errors = mutableListOf<Pair<Scene, String>>()
    private val onError = object : ShareErrorCallback {
        override fun onError(scene: Scene, msg: String) {
            errors.add(scene to msg)
        }
    }

    @After
    fun clearPlatforms() {
        // These fields are static and outlive a test, so without this reset a config set by one
        // test would still be present in the next and change which error it reports.
        FcServerConfig.WX_CONFIG = null
        FcServerConfig.QQ_CONFIG = null
    }

    /** the share page that EasyShare starts, run to its end */
    private fun runHostPage(): ShareHostActivity {
        // nextStartedActivity removes the intent from the shadow's queue, so a later check on the
        // same queue sees only starts made after this one; if nothing was started, the null fails
        // the test here.
        val started: Intent = shadowOf(activity).nextStartedActivity
        assertEquals(ShareHostActivity::class.java.name, started.component!!.className)
        // setup() takes the host through create, start and resume with the started intent, which
        // is where it runs the share and reports.
        return Robolectric.buildActivity(ShareHostActivity::class.java, started).setup().get()
    }

    @Test
    fun qqShareWithoutTheQqAppReportsTheSdkError() {
        FcServerConfig.QQ_CONFIG = QQConfig("1000")
        EasyShare.with(activity).setScene(Scene.QQ).onError(onError).shareWebPage(page)
        val host = runHostPage()
        // Only the QQ config is set and no QQ app is present, so the message carries the QQ side's
        // error text, including its code -6.
        assertEquals(listOf(Scene.QQ to "QQ分享失败-6,未安装QQ"), errors)
        // After reporting, the host page finishes itself.
        assertTrue(host.isFinishing)
    }

    @Test
    fun weChatShareWithoutWeChatReportsNotInstalled() {
        FcServerConfig.WX_CONFIG = WxConfig("wx-test", "secret")
        // A three-byte file is written to the cache directory so that Image.obtain gets a file
        // that exists.
        val file = File(activity.cacheDir, "poster.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        EasyShare.with(activity).setScene(Scene.WXTimeline).onError(onError).shareImage(Image.obtain(file))
        runHostPage()
        assertEquals(listOf(Scene.WXTimeline to "微信未安装"), errors)
    }

    @Test
    fun sceneWithoutPlatformConfigFailsAndUnknownSceneStartsNothing() {
        // Neither config is set because clearPlatforms ran after the other tests, so WEIBO fails
        // with a message that names the scene.
        EasyShare.with(activity).setScene(Scene.WEIBO).onError(onError).shareWebPage(page)
        runHostPage()
        assertEquals(listOf(Scene.WEIBO to "未配置分享平台:WEIBO"), errors)

        // runHostPage above already drained the queue, so the null checked next means this share
        // with no scene started nothing.
        EasyShare.with(activity).onError(onError).shareWebPage(page)
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }
}
