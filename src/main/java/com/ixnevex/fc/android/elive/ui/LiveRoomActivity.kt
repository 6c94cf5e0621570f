/*
 * Shows one live of the SaaS service. onCreate asks for the live's detail by id from Config's SaaS
 * URL, sending SaasApi's access key in a header, and OkHttp runs the call off the main thread.
 * show then fills the title and starts the player on the UI thread. The call is kept so onDestroy
 * can cancel it and release the players. Failures only reach the log, so the page then keeps no
 * title and no stream.
 */
package com.ixnevex.fc.android.elive.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.TextView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ixnevex.fc.android.elive.network.SaasApi
import com.ixnevex.fc.android.sdk.core.R
import com.ixnevex.fc.android.sdk.core.base.BaseActivity
import com.ixnevex.fc.android.sdk.core.config.Config
import com.pelnelix.ventures.devkit.network.TmOkClient
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * The live room of a live of the SaaS live service: the live's title and its stream in a player,
 * from the SaaS API (Config's SaaS address, with the access key once SaasApi is initialised).
 */
class LiveRoomActivity : BaseActivity() {
    /**
     * The pending detail request, kept only so that onDestroy can cancel it.
     */
    private var call: Call? = null

    companion object {
        @JvmStatic
        fun start(context: Context, liveId: Long) {
            // The id travels as the live_id extra, and onCreate reads it back with 0 as the
            // default.
            context.startActivity(Intent(context, LiveRoomActivity::class.java).putExtra("live_id", liveId))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.elive_activity_live_room)
        findViewById<TextView>(R.id.elive_back).setOnClickListener { finish() }
        // A trailing '/' is dropped from the SaaS URL so the path does not start with '//'. A
        // missing id is sent as live_id=0, and before SaasApi is initialised the access-key header
        // is empty.
        val request = Request.Builder()
            .url(Config.getInstance().saasUrl.trimEnd('/') + "/live/detail?live_id=" + intent.getLongExtra("live_id", 0))
            .header("access-key", SaasApi.accessKey.orEmpty())
            .build()
        call = TmOkClient.getInstance().internalEngine().newCall(request)
        // OkHttp calls these callbacks on its own thread, not the main thread.
        call?.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.e("LiveRoomActivity", "live detail", e)
            }

            override fun onResponse(call: Call, response: Response) {
                // The body must be a JSON object with a "data" object. An unreadable or non-object
                // body, or a missing "data", returns without showing anything.
                val live = try {
                    val body = response.body?.string().orEmpty()
                    JsonParser.parseString(body).asJsonObject.getAsJsonObject("data")
                } catch (e: Exception) {
                    Log.e("LiveRoomActivity", "live detail", e)
                    null
                } ?: return
                // Views may be touched only on the UI thread, so the result is posted there.
                runOnUiThread { show(live) }
            }
        })
    }

    private fun show(live: JsonObject) {
        // A missing title gives null, which leaves the title view empty.
        val title = live.get("title")?.asString
        findViewById<TextView>(R.id.elive_title).text = title
        val player = findViewById<StandardGSYVideoPlayer>(R.id.elive_player)
        player.setUp(live.get("play_url")?.asString, false, title)
        player.startPlayLogic()
    }

    override fun onDestroy() {
        // Cancelling makes OkHttp report the call through onFailure, which only logs it.
        call?.cancel()
        // Releases every GSY player, not only this page's.
        GSYVideoManager.releaseAllVideos()
        super.onDestroy()
    }
}
