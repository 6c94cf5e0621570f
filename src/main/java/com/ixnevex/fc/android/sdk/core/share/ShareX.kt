package com.ixnevex.fc.android.sdk.core.share

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.widget.Toast

import com.google.gson.Gson
import com.ixnevex.android.easysocial.base.IMediaMessage
import com.ixnevex.android.easysocial.base.Scene
import com.ixnevex.android.easysocial.pojo.Image
import com.ixnevex.android.easysocial.pojo.WebPageObject
import com.ixnevex.fc.android.sdk.internal.FcServerConfig
import com.ixnevex.fc.android.sdk.core.network.ShareApi
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.util.ArrayList

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import me.bravanex.android.router.Router
import me.bravanex.android.router.route.Request

import org.json.JSONObject

/**
 * Each instance is made only through with() and holds one Context. Every share method opens a
 * ShareDialog, then routes the channel the user picks to a Scene, the report page or the
 * clipboard.
 */
class ShareX private constructor(private val context: Context) : BaseShare<ShareX>() {

    companion object {
        /**
         * Held in the companion, so all instances share it. Each goWXApp call replaces it.
         */
        private var api: IWXAPI? = null
        /**
         * Set to true as soon as the fetch is launched, before it finishes. A failed fetch is
         * therefore not retried by later init calls in the same process.
         */
        private var isInit = false
        private val gson = Gson()
        /**
         * Passed to every ShareDialog built here, so changing it affects all dialogs opened
         * afterwards.
         */
        var enableReport = true
        const val SHARE_SP_NAME = "sp_share"
        const val KEY_SHARE = "share_config"

        @JvmStatic
        fun with(context: Context): ShareX {
            return ShareX(context)
        }

        /**
         * 获取分享配置
         */
        fun init(context: Context) {
            if (isInit) {
                return
            }
            // The fetch runs on the IO dispatcher in a new scope that no lifecycle cancels. The
            // result is only written to SharedPreferences; nothing is returned to the caller.
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val resp = ShareApi.service.getShareConfig()
                    // Data is stored only when code is 200 and data is non-null. The cast to
                    // ArrayList can throw, and the catch below handles that.
                    if (resp.code == 200 && resp.data != null) {
                        val list = resp.data as ArrayList<*>
                        saveShareConfig(list, context)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            isInit = true
        }

        /**
         * 保存分享配置
         */
        private fun saveShareConfig(list: ArrayList<*>, context: Context) {
            // An empty list leaves any previously stored config in place.
            if (list.isEmpty()) {
                return
            }
            try {
                val config = ShareConfig()
                for (o in list) {
                    // Each item is serialized again and read back with JSONObject, so its "key"
                    // and "value" can be read whatever type Gson produced for it.
                    val s: String = gson.toJson(o)
                    val obj = JSONObject(s)

                    // Unknown keys are skipped. A missing "key" or a "value" of the wrong type
                    // throws, which aborts the whole loop, so nothing is written for that
                    // response.
                    when (obj.getString("key")) {
                        "main_share_src" -> config.mainShareSrc = obj.getInt("value")
                        "poster_background_src" -> config.posterBackgroundSrc = obj.getString("value")
                        "poster_src" -> config.posterSrc = obj.getString("value")
                        "QRcode_color" -> {
                            // For this key the value is itself a JSON string, so it is parsed a
                            // second time into QRcodeColor.
                            val colorJson = obj.getString("value")
                            val color = gson.fromJson(colorJson, QRcodeColor::class.java)
                            config.qrcodeRightColor = color.getQrcode_right_color()
                            config.qrcodeTimeColor = color.getQrcode_time_color()
                        }
                        "QRcode_link" -> config.qrcodeLink = obj.getInt("value")
                        "report" -> config.reportSrc = obj.getString("value")
                        "share_channel" -> {
                            val jsonArray = obj.getJSONArray("value")
                            // This local list shadows the method's list parameter inside this
                            // branch only.
                            val list = ArrayList<String>()
                            for (i in 0 until jsonArray.length()) {
                                // Each element is stored as its string form, so a numeric element
                                // 3 is saved as "3".
                                list.add(jsonArray[i].toString())
                            }
                            config.shareChannels = list
                        }
                        "default_share_url" -> config.defaultShareUrl = obj.getString("value")
                        "android_url" -> config.androidUrl = obj.getString("value")
                    }
                }
                // The whole config replaces the stored entry. Keys absent from the response keep
                // ShareConfig's defaults, not their earlier saved values.
                val s: String = gson.toJson(config)
                // commit writes synchronously. That is acceptable here because this code runs on
                // the IO dispatcher.
                context.getSharedPreferences(SHARE_SP_NAME, Context.MODE_MULTI_PROCESS).edit()
                        .putString(KEY_SHARE, s)
                        .commit()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun shareWebPage(webPageObject: WebPageObject) {
        ShareDialog(context, enableReport, webPageObject, object : ShareListener {
            override fun onShare(shareType: ShareType, bitmap: Bitmap?, posterType: ShareType?) {
                when (shareType) {
                    ShareType.CopyUrl -> {
                        copyUrl(webPageObject.pageUrl)
                    }
                    ShareType.Poster -> {
                        // For a poster, the target Scene comes from posterType rather than
                        // shareType. If bitmap is null, nothing is shared.
                        val type = getScene(posterType!!) ?: return
                        if (bitmap != null) {
                            val image = Image.obtain(bitmap)
                            toHostPage(context, type) { it.setImage(image) }
                        }
                    }
                    ShareType.Report -> {
                        report()
                    }
                    // 分享到第三方
                    else -> {
                        // Any ShareType that getScene does not map ends here without doing
                        // anything.
                        val type = getScene(shareType) ?: return
                        toHostPage(context, type) { it.setWebPageObject(webPageObject) }
                    }
                }
            }

        }).show()
    }

    override fun shareImage(image: Image) {
        // Unlike shareWebPage, no page object is given to the dialog.
        ShareDialog(context, enableReport, null, object : ShareListener {
            override fun onShare(shareType: ShareType, bitmap: Bitmap?, posterType: ShareType?) {
                when (shareType) {
                    ShareType.Report -> report()
                    else -> {
                        val type = getScene(shareType) ?: return
                        toHostPage(context, type) { it.setImage(image) }
                    }
                }
            }

        }).show()
    }

    override fun shareMediaMessage(mediaMessage: IMediaMessage) {
        ShareDialog(context, enableReport, null, object : ShareListener {
            override fun onShare(shareType: ShareType, bitmap: Bitmap?, posterType: ShareType?) {
                when (shareType) {
                    ShareType.Report -> report()
                    else -> {
                        val type = getScene(shareType) ?: return
                        toHostPage(context, type) { it.setMediaMessage(mediaMessage) }
                    }
                }
            }

        }).show()
    }

    /**
     * 跳转微信小程序
     * @param username 小程序原始id
     * @param path     小程序页面路径
     * @param type     小程序类型
     */
    override fun goWXApp(username: String, path: String?, type: Int) {
        // A new IWXAPI is created on every call, using the app id from FcServerConfig.
        api = WXAPIFactory.createWXAPI(context, FcServerConfig.WX_CONFIG?.appId)
        val req = WXLaunchMiniProgram.Req()
        req.userName = username //小程序
        // If path is null or empty, it is left unset.
        if (!TextUtils.isEmpty(path)) { //拉起小程序页面的可带参路径，不填默认拉起小程序首页
            req.path = path
        }
        req.miniprogramType = type // 0-正式/1-开发/2-体验

        api?.sendReq(req)
    }

    /**
     * Only the five social channels map to a Scene. Every other type returns null, which makes
     * callers return early.
     */
    private fun getScene(type: ShareType): Scene? {
        return when (type) {
            ShareType.WXSession -> Scene.WXSession
            ShareType.WXTimeline -> Scene.WXTimeline
            ShareType.QQ -> Scene.QQ
            ShareType.Qzone -> Scene.Qzone
            ShareType.WEIBO -> Scene.WEIBO
            else -> null
        }
    }

    private fun report() {
        val request: Request = Router.build("/user/activity/report")
        request.start(context)
    }

    private fun copyUrl(text: String?) {
        val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE)
        // If the service is not a ClipboardManager, nothing is copied, no toast is shown and no
        // callback is fired.
        if (clipboardManager !is ClipboardManager) {
            return
        }
        clipboardManager.setPrimaryClip(ClipData.newPlainText("text", text))
        Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show()
        // A copy has no social target, so success is reported with Scene.UNKNOWN.
        succeedCallback?.onSucceed(Scene.UNKNOWN)
    }
}
