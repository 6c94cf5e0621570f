/*
 * Records one share of a live by posting live_id as a form to the SaaS API's addForward path, with
 * SaasApi's access key in a header. The call is asynchronous, and its result is neither read nor
 * retried.
 */
package com.ixnevex.fc.android.elive.utils

import android.content.Context
import android.util.Log
import com.ixnevex.fc.android.elive.network.SaasApi
import com.pelnelix.ventures.devkit.network.TmOkClient
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

object Utils {

    /**
     * Counts a share of a live on the SaaS API; nothing is sent until that API is initialised.
     */
    @JvmStatic
    fun addForward(context: Context, liveId: Int) {
        // With no domain, SaasApi has not been initialised, so the count is silently dropped.
        val domain = SaasApi.domain ?: return
        // A trailing '/' on the domain is trimmed first, and liveId 12 is sent as the form field
        // live_id=12.
        val request = Request.Builder()
            .url(domain.trimEnd('/') + "/live/addForward")
            .header("access-key", SaasApi.accessKey.orEmpty())
            .post(FormBody.Builder().add("live_id", liveId.toString()).build())
            .build()
        TmOkClient.getInstance().internalEngine().newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.e("Utils", "addForward", e)
            }

            override fun onResponse(call: Call, response: Response) {
                // The body is never read, and closing the response frees its connection.
                response.close()
            }
        })
    }
}
