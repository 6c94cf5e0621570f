/*
 * Tracks reading credit per content module and reports it to a remote consume endpoint. initConfig
 * parses a JSON string into SaasConfig and keeps the context. getConfig and handleUpload read each
 * module's configured seconds and times limit from that config. addPoint runs on an IO coroutine
 * under one mutex: it adds seconds, counts uploads, posts the request, and then shows the server's
 * message as a toast on the main thread. All state sits in the companion object and is shared by
 * every call, so initConfig must run first or each method returns defaults or exits early.
 */
package com.ixnevex.fc.android.sdk.core.network

import android.content.Context
import android.widget.Toast
import com.google.gson.Gson
import com.ixnevex.fc.android.sdk.core.user.UserManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class PointUtils {

    companion object {

        /**
         * Set by initConfig and used only for the toast after a successful upload.
         */
        private var mContext: Context? = null

        private var saasConfig: SaasConfig? = null

        /**
         * Module keys matched against moduleName; community reads the config's interest entry, and
         * list has no branch in getConfig or handleUpload.
         */
        val info = "tm_qing_news"

        val video = "biz_live_xm"

        val matrix = "matrix"

        val live = "live"

        val community = "interest"

        val list = "list"

        /**
         * Cumulative seconds sent with the request; for list it keeps whatever value the previous
         * module left.
         */
        private var readSecond = 0

        /**
         * Running per-module totals; each addPoint call adds that module's configured second, so
         * second 30 over three calls gives 90. Nothing shown resets them.
         */
        private var infoReadSecond = 0

        private var videoReadSecond = 0

        private var liveReadSecond = 0

        private var matrixReadSecond = 0

        private var communityReadSecond = 0

        /**
         * Per-module upload counts compared against the configured times limit; addPoint zeroes
         * all five when the contentId changes.
         */
        private var infoTimes = 0

        private var videoTimes = 0

        private var liveTimes = 0

        private var matrixTimes = 0

        private var communityTimes = 0

        /**
         * Recomputed on each addPoint call; decides whether the request is sent.
         */
        private var isUpload = false

        /**
         * Last content id seen by addPoint; starting at "-1" means the first call with any other
         * id resets the counters.
         */
        private var mContentId = "-1"

        /**
         * Serializes addPoint bodies, so one call's counter updates and request finish before the
         * next call starts.
         */
        private val pointMutex = Mutex()

        /**
         * Replaces any earlier config; malformed JSON makes Gson throw here.
         */
        fun initConfig(jsonStr: String, context: Context) {
            val gson = Gson()
            saasConfig = gson.fromJson(jsonStr, SaasConfig::class.java)
            mContext = context
        }

        /**
         * Returns 0 when there is no config, no pointConfig, no entry for the module, or an
         * unknown name, including list.
         */
        fun getConfig(moduleName: String): Int {
            val pointConfig = saasConfig?.pointConfig ?: return 0
            return when (moduleName) {
                info -> {
                    pointConfig.info?.second ?: 0
                }
                video -> {
                    pointConfig.video?.second ?: 0
                }
                matrix -> {
                    pointConfig.matrix?.second ?: 0
                }
                live -> {
                    pointConfig.live?.second ?: 0
                }
                community -> {
                    pointConfig.interest?.second ?: 0
                }
                else -> {
                    0
                }
            }
        }


        /**
         * True while the configured times exceeds the module's counter; for example, times 3 with
         * infoTimes 3 gives false. Unknown names, list among them, give false.
         */
        fun handleUpload(moduleName: String): Boolean {
            val pointConfig = saasConfig?.pointConfig ?: return false
            val times: Int
            val todayPointTime: Int
            when (moduleName) {
                info -> {
                    times = pointConfig.info?.times ?: 0
                    todayPointTime = infoTimes
                }
                video -> {
                    times = pointConfig.video?.times ?: 0
                    todayPointTime = videoTimes
                }
                matrix -> {
                    times = pointConfig.matrix?.times ?: 0
                    todayPointTime = matrixTimes
                }
                live -> {
                    times = pointConfig.live?.times ?: 0
                    todayPointTime = liveTimes
                }
                community -> {
                    times = pointConfig.interest?.times ?: 0
                    todayPointTime = communityTimes
                }
                else -> {
                    return false
                }
            }
            return times > todayPointTime
        }


        /**
         * Returns at once and does the work in a new IO coroutine; failures only print a stack
         * trace.
         */
        fun addPoint(moduleName: String, contentId: String) {
            CoroutineScope(Dispatchers.IO).launch { pointMutex.withLock {
                //判断是否是新的内容
                if (contentId != mContentId) {
                    // The reset runs before the user and config checks, so even a call that exits
                    // early switches the content and clears the counts.
                    infoTimes = 0
                    videoTimes = 0
                    liveTimes = 0
                    matrixTimes = 0
                    communityTimes = 0
                }
                mContentId = contentId
                // Without a user or config, nothing else happens, though mContentId is already
                // updated.
                val user = UserManager.getInstance().getUser() ?: return@launch
                val saasConfig1 = saasConfig ?: return@launch
                val pointConfig = saasConfig1.pointConfig ?: return@launch
                isUpload = false
                var mAction: String? = ""
                when (moduleName) {
                    info -> {
                        infoReadSecond += pointConfig.info?.second ?: 0
                        readSecond = infoReadSecond
                        // Seconds are added even after the limit is hit; only the counter and
                        // isUpload depend on it.
                        if ((pointConfig.info?.times
                                ?: 0) > infoTimes
                        ) {
                            infoTimes++
                            isUpload = true
                        }
                        mAction = pointConfig.info?.actionCode
                    }
                    video -> {
                        videoReadSecond += pointConfig.video?.second ?: 0
                        readSecond = videoReadSecond
                        if ((pointConfig.video?.times
                                ?: 0) > videoTimes
                        ) {
                            videoTimes++
                            isUpload = true
                        }
                        mAction = pointConfig.video?.actionCode
                    }
                    matrix -> {
                        matrixReadSecond += pointConfig.matrix?.second ?: 0
                        readSecond = matrixReadSecond
                        if ((pointConfig.matrix?.times
                                ?: 0) > matrixTimes
                        ) {
                            matrixTimes++
                            isUpload = true
                        }
                        mAction = pointConfig.matrix?.actionCode
                    }
                    live -> {
                        liveReadSecond += pointConfig.live?.second ?: 0
                        readSecond = liveReadSecond
                        if ((pointConfig.live?.times
                                ?: 0) > liveTimes
                        ) {
                            liveTimes++
                            isUpload = true
                        }
                        mAction = pointConfig.live?.actionCode
                    }
                    community -> {
                        communityReadSecond += pointConfig.interest?.second ?: 0
                        readSecond = communityReadSecond
                        if ((pointConfig.interest?.times
                                ?: 0) > communityTimes
                        ) {
                            communityTimes++
                            isUpload = true
                        }
                        mAction = pointConfig.interest?.actionCode
                    }
                    // list always uploads with interest's action code and leaves counters and
                    // readSecond unchanged.
                    list -> {
                        isUpload = true
                        mAction = pointConfig.interest?.actionCode
                    }
                }
                // Only list sends a non-empty type.
                val type = when (moduleName) {
                    list -> {
                        "list"
                    }
                    else -> {
                        ""
                    }
                }
                // An unmatched moduleName leaves isUpload false and ends here.
                if (!isUpload) return@launch
                val headers = HashMap<String, String>().apply {
                    // A missing token or access key is sent as an empty string.
                    this["token"] = user.token ?: ""
                    this["access-key"] = saasConfig1.accessKey ?: ""
                }
                try {
                    val saasHost = saasConfig1.saasDomain + "/operate/api/action/consume"
                    val baseRes = ShareApi.getService().addConsume(
                        headers,
                        saasHost,
                        contentId,
                        mAction,
                        type,
                        readSecond
                    )
                    // A toast appears only for code 200, a non-empty show_msg and a stored
                    // context; Toast is shown on Main because it needs the main looper.
                    if (baseRes.code == 200) {
                        val msg = baseRes.show_msg
                        if (!msg.isNullOrEmpty() && mContext != null) {
                            CoroutineScope(Dispatchers.Main).launch {
                                Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show()
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Network and parsing errors are swallowed; counters already incremented stay
                    // incremented.
                    e.printStackTrace()
                }

            } }
        }
    }
}
