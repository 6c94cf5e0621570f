/*
 * Tests ShareX's share dialog in two parts. The first is which channels it lists, given the stored
 * ShareConfig and the platform configs in FcServerConfig. The second is what tapping a channel
 * does: copying the link, showing a poster with a QR code, sharing to a platform, opening a report
 * page, or changing the font size. The config comes either from the backend, through
 * fetchShareConfig, or from storeShareConfig, which writes it as Gson JSON. open shows the dialog
 * and returns the latest ShadowDialog, and tap clicks a channel's row. The FcServerConfig fields
 * are static and outlive a test, so they are cleared after each one.
 */
package com.ixnevex.fc.android.sdk.core.share

import com.caldavel.backend.BackendRunner
import android.app.Activity
import android.app.Dialog
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.caldavel.backend.BackendServer
import com.google.gson.Gson
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.ixnevex.android.easysocial.pojo.WebPageObject
import com.ixnevex.android.easysocial.qq.QQConfig
import com.ixnevex.android.easysocial.wechat.WxConfig
import com.ixnevex.android.easysocial.weibo.WbConfig
import com.ixnevex.fc.android.sdk.core.BeautySeekBarView
import com.ixnevex.fc.android.sdk.core.ChangeSize
import com.ixnevex.fc.android.sdk.core.R
import com.ixnevex.fc.android.sdk.core.config.Config
import com.ixnevex.fc.android.sdk.internal.FcServerConfig
import me.bravanex.android.devkit.utils.SPEditor
import me.bravanex.android.router.Router
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class ShareDialogTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * This page object has no image.
     */
    private val page = WebPageObject.obtain("标题", "https://news.example/1", null as String?, "描述")
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @After
    fun clearPlatforms() {
        FcServerConfig.WX_CONFIG = null
        FcServerConfig.QQ_CONFIG = null
        FcServerConfig.WEIBO_CONFIG = null
    }

    private fun setPlatforms() {
        FcServerConfig.WX_CONFIG = WxConfig("wx-test", "secret")
        FcServerConfig.QQ_CONFIG = QQConfig("1000")
        FcServerConfig.WEIBO_CONFIG = WbConfig("2000")
    }

    /**
     * The app's start fetch (ShareX.init), against the local backend. It runs once a process, and
     * Robolectric keeps the process across tests while it clears the preferences: run it again here.
     */
    private fun fetchShareConfig() {
        Config.getInstance().baseUrl = BackendServer.shared("examples/backend.json").url()
        // setBoolean(null, …) works because isInit is a static field.
        ShareX::class.java.getDeclaredField("isInit").apply { isAccessible = true }.setBoolean(null, false)
        ShareX.init(app)
        val prefs = app.getSharedPreferences(ShareX.SHARE_SP_NAME, Context.MODE_PRIVATE)
        // Waits up to 10 s for the stored share entry; the result is not checked here.
        BackendRunner.waitFor({ prefs.getString(ShareX.KEY_SHARE, null) != null }, 10_000)
    }

    private fun storeShareConfig(config: ShareConfig) {
        // commit writes at once, so a dialog opened next reads the new config.
        app.getSharedPreferences(ShareX.SHARE_SP_NAME, Context.MODE_PRIVATE).edit()
            .putString(ShareX.KEY_SHARE, Gson().toJson(config)).commit()
    }

    /**
     * share runs on ShareX.with(activity) and by default shares page. Idling the looper lets the
     * dialog show before the latest one is taken.
     */
    private fun open(share: ShareX.() -> Unit = { shareWebPage(page) }): Dialog {
        ShareX.with(activity).share()
        shadowOf(Looper.getMainLooper()).idle()
        return ShadowDialog.getLatestDialog()
    }

    /**
     * The list comes from the adapter's datas, in the order the dialog shows it.
     */
    private fun channels(dialog: Dialog) =
        (dialog.findViewById<RecyclerView>(R.id.recycler_view).adapter as ShareAdapter).datas

    /** taps a channel the way the row does */
    private fun tap(dialog: Dialog, type: ShareType) {
        val list = dialog.findViewById<RecyclerView>(R.id.recycler_view)!!
        val adapter = list.adapter as ShareAdapter
        // A new holder of view type 0 is bound at the channel's position, which sets up its row
        // for that channel before the click.
        val holder = adapter.onCreateViewHolder(list, 0)
        adapter.onBindViewHolder(holder, adapter.datas.indexOf(type))
        holder.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun showsTheServerChannelsAndCopiesTheLink() {
        setPlatforms()
        fetchShareConfig()
        val dialog = open()
        // With all three platform configs set and the backend's channel list, every ShareType
        // value is listed, in enum order.
        assertEquals(ShareType.values().toList(), channels(dialog))

        tap(dialog, ShareType.CopyUrl)
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("https://news.example/1", clipboard.primaryClip!!.getItemAt(0).text)
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun serverEntriesAreStoredUnderTheirShareConfigFields() {
        fetchShareConfig()
        val json = app.getSharedPreferences(ShareX.SHARE_SP_NAME, Context.MODE_PRIVATE).getString(ShareX.KEY_SHARE, null)
        val config = Gson().fromJson(json, ShareConfig::class.java)
        assertEquals("#333333", config.qrcodeRightColor)
        assertEquals("#C0392B", config.qrcodeTimeColor)
        assertEquals(1, config.mainShareSrc)
        assertEquals(0, config.qrcodeLink)
        assertEquals("https://report.example/report.html", config.reportSrc)
    }

    @Test
    fun platformChannelsNeedTheirPlatformConfig() {
        storeShareConfig(ShareConfig().apply { shareChannels = listOf("wechat", "Moments", "qq", "MicroBlog", "link") })
        // Without platform configs, only the link channel is left.
        assertEquals(listOf(ShareType.CopyUrl), channels(open()))
        FcServerConfig.QQ_CONFIG = QQConfig("1000")
        // With only the QQ config, the QQ and Qzone entries appear along with the link channel.
        assertEquals(listOf(ShareType.QQ, ShareType.Qzone, ShareType.CopyUrl), channels(open()))
    }

    @Test
    fun noStoredConfigShowsNoChannels() {
        setPlatforms()
        // Even with every platform configured, nothing stored means an empty list.
        assertEquals(emptyList<ShareType>(), channels(open()))
    }

    @Test
    fun posterCarriesTheQrCodeOfThePageAndIsSharedToTheChosenChannel() {
        setPlatforms()
        storeShareConfig(ShareConfig().apply {
            shareChannels = listOf("wechat", "poster")
            mainShareSrc = 1
            qrcodeTimeColor = "#C0392B"
        })
        val dialog = open()
        tap(dialog, ShareType.Poster)

        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.frame_poster).visibility)
        // The thumbnail is hidden because the shared page has no image.
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.image_thumb).visibility)
        assertEquals("标题", dialog.findViewById<TextView>(R.id.tv_content).text.toString())
        assertEquals(Calendar.getInstance().get(Calendar.YEAR).toString(),
            dialog.findViewById<TextView>(R.id.tv_year).text.toString())
        // The weekday text checked here starts with the fixed weekday prefix.
        assertTrue(dialog.findViewById<TextView>(R.id.tv_weak).text.startsWith("星期"))
        val qr = (dialog.findViewById<ImageView>(R.id.iv_rqcode).drawable as BitmapDrawable).bitmap
        // With the default qrcodeLink of 0, the poster's QR code holds the shared page's link.
        assertEquals("https://news.example/1", decode(qr))

        // Tapping a platform while the poster shows starts ShareHostActivity.
        tap(dialog, ShareType.WXSession)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(ShareHostActivity::class.java.name, started.component!!.className)
    }

    @Test
    fun qrCodeLinkOneEncodesTheAppUrl() {
        storeShareConfig(ShareConfig().apply {
            shareChannels = listOf("poster")
            // qrcodeLink 1 makes the QR code hold androidUrl instead of the page link.
            qrcodeLink = 1
            androidUrl = "https://app.example/download"
        })
        val dialog = open()
        tap(dialog, ShareType.Poster)
        val qr = (dialog.findViewById<ImageView>(R.id.iv_rqcode).drawable as BitmapDrawable).bitmap
        assertEquals("https://app.example/download", decode(qr))
    }

    @Test
    fun reportOpensTheReportPageWithTheSharedItem() {
        storeShareConfig(ShareConfig().apply { shareChannels = listOf("report"); reportSrc = "https://report.example/r" })
        // The sixth and seventh arguments, "42" and "news", reach the report intent as its info_id
        // and component extras.
        val item = WebPageObject.obtain("标题", "https://news.example/1", "https://news.example/1.png", null, "描述",
            "42", "news")
        val dialog = open { shareWebPage(item) }
        tap(dialog, ShareType.Report)

        // Choosing report closes the dialog.
        assertTrue(!dialog.isShowing)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(ReportH5Activity::class.java.name, started.component!!.className)
        assertEquals("https://report.example/r", started.getStringExtra("load_url"))
        assertEquals("42", started.getStringExtra("info_id"))
        assertEquals("news", started.getStringExtra("component"))
    }

    /**
     * Collects the ChangeSize events this object receives while it is registered with EventBus.
     */
    private var sizes = mutableListOf<Int>()

    @Subscribe
    fun onSize(event: ChangeSize) {
        sizes.add(event.size)
    }

    @Test
    fun fontSizeShowsTheSeekBarSavesFcFontAndPostsChangeSize() {
        storeShareConfig(ShareConfig().apply { shareChannels = listOf("setFontSize") })
        val dialog = open()
        tap(dialog, ShareType.FontSize)
        assertTrue(dialog.isShowing)
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.recycler_view).visibility)
        val seekBar = dialog.findViewById<BeautySeekBarView>(R.id.seek_bar)
        assertEquals(View.VISIBLE, seekBar.visibility)

        // Registration lasts only for this call. The finally block makes sure the object is
        // unregistered even if the call throws.
        EventBus.getDefault().register(this)
        try {
            // Index 3 gives size 4, which is posted as a ChangeSize event and saved as fc_font in
            // "fc_web". The assertions below only pass if delivery has already happened by the
            // time the call returns.
            seekBar.mListener.getIndex(3)
        } finally {
            EventBus.getDefault().unregister(this)
        }
        assertEquals(listOf(4), sizes)
        assertEquals(4, SPEditor(app, "fc_web").getInt("fc_font"))
    }

    @Test
    fun reportRouteOpensTheReportPageWhichLoadsTheReportUrl() {
        val routed = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The router resolves this path to ReportH5Activity.
        Router.build("/user/activity/report").start(routed)
        val started = shadowOf(routed).nextStartedActivity
        assertEquals(ReportH5Activity::class.java.name, started.component!!.className)

        started.putExtra("load_url", "https://report.example/r").putExtra("info_id", "42").putExtra("title", "标 题")
        val report = Robolectric.buildActivity(ReportH5Activity::class.java, started).setup().get()
        val web = report.findViewById<WebView>(R.id.web_view)
        // info_id and title are appended as query parameters, with the title percent-encoded in
        // UTF-8 and the space written as %20 rather than '+'.
        assertEquals("https://report.example/r?info_id=42&title=%E6%A0%87%20%E9%A2%98", shadowOf(web).lastLoadedUrl)
        report.findViewById<View>(R.id.imv_back).performClick()
        // The back button finishes the activity.
        assertTrue(report.isFinishing)
    }

    private fun decode(bitmap: Bitmap): String {
        // The pixels are copied row by row into an int array, with the stride equal to the width.
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        // QRCodeReader throws instead of returning when no code is found, which fails the calling
        // test.
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text
    }
}
