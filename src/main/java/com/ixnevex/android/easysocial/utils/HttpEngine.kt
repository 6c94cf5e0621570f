/*
 * Runs blocking HTTP GET calls on one shared OkHttp client for image downloads and for the WeChat
 * and Weibo token and user-info endpoints. Each public method calls execute() on the caller's
 * thread, so it must not run on Android's main thread. Failures from executing a call or parsing
 * JSON are logged through Debugger and become null, a status constant or an empty wrapper rather
 * than exceptions. Token and refresh responses both pass through handleWxAuth, and the companion
 * constants are the codes checkWxToken returns and the status stored in WxAuthWrap.
 */
package com.ixnevex.android.easysocial.utils

import com.ixnevex.android.easysocial.wechat.WxAuth
import com.ixnevex.android.easysocial.wechat.WxAuthWrap
import com.ixnevex.android.easysocial.wechat.WxUserInfo
import com.ixnevex.android.easysocial.weibo.WbUserInfo
import com.ixnevex.android.easysocial.weibo.WbUserWrap
import java.io.InputStream
import okhttp3.Call
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import org.json.JSONObject

class HttpEngine private constructor() {

    companion object {
        /**
         * Created on first access; the synchronized lazy makes concurrent first calls share one
         * engine.
         */
        @JvmStatic
        val instance: HttpEngine by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { HttpEngine() }

        @JvmName("instanceOf")
        fun getInstance(): HttpEngine = instance

        /**
         * Codes 0 to 2 are returned by checkWxToken; 3 and 4 are the status refreshWxToken puts
         * into WxAuthWrap.
         */
        const val TOKEN_CHECK_FAIL = 0 //Token验证失败
        const val TOKEN_CHECK_SUCCEED = 1 //Token验证成功
        const val TOKEN_CHECK_INVALID = 2 //Token过期
        const val REQUEST_NET_SUCCEED = 3 //网络请求成功
        const val REQUEST_NET_FAIL = 4 //网络请求失败
    }

    /**
     * Built on first use, so Debugger.enableLog is read only then; enabling logging later adds no
     * interceptor.
     */
    private val okHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder().apply {
            if (Debugger.enableLog) {
                addInterceptor(HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BODY })
            }
        }.build()
    }

    /**
     * 下载图片
     */
    fun downloadImage(imageUrl: String): InputStream? {
        // A string OkHttp cannot parse as an http or https URL is rejected here, before
        // Request.Builder.url would throw on it.
        imageUrl.toHttpUrlOrNull() ?: run {
            Debugger.e("无效的图片地址$imageUrl")
            return null
        }

        val request = Request.Builder().url(imageUrl).build()

        val call = okHttpClient.newCall(request)
        try {
            val response = call.execute()
            if (response.isSuccessful) {
                // On success the response stays open and the caller owns this stream; closing it
                // releases the response.
                return response.body?.byteStream()
            }
            // A failed response is closed here because nothing else will read its body.
            response.close()
            Debugger.e("下载图片失败${response.code}, ${response.message}")
        } catch (e: Exception) {
            Debugger.e("下载图片信息异常")
            e.printStackTrace()
        }
        return null
    }

    /**
     * 获取微信token
     */
    fun requestWxToken(appId: String, secretKey: String, authCode: String): WxAuth? {
        val tokenUrl =
            "https://api.weixin.qq.com/sns/oauth2/access_token?appid=${appId}&secret=${secretKey}&code=${authCode}&grant_type=authorization_code"
        val call = callGet(tokenUrl)
        try {
            val response = call.execute()
            // A body lacking openid, access_token or refresh_token gives null and falls through to
            // the failure log below, as an exception does.
            val wxAuth = handleWxAuth(response)
            if (wxAuth != null) {
                return wxAuth
            }
        } catch (e: Exception) {
            Debugger.e("微信请求token异常")
            e.printStackTrace()
        }
        Debugger.e("微信获取token失败")
        return null
    }

    /**
     * 校验验证token
     */
    fun checkWxToken(accessToken: String, openId: String): Int {
        val checkUrl = "https://api.weixin.qq.com/sns/auth?access_token=${accessToken}&openid=${openId}"
        val call = callGet(checkUrl)
        try {
            val response = call.execute()
            val body = response.body?.string()
            // Worked cases: {"errcode":0} gives TOKEN_CHECK_SUCCEED, {"errcode":1} gives
            // TOKEN_CHECK_INVALID, and an empty body or JSON without errcode logs and gives
            // TOKEN_CHECK_FAIL.
            if (body != null && body.isNotEmpty()) {
                val bodyJson = JSONObject(body)
                if (bodyJson.has("errcode")) {
                    val errCode = bodyJson.getInt("errcode")
                    if (errCode != 0) {
                        return TOKEN_CHECK_INVALID
                    }
                    return TOKEN_CHECK_SUCCEED
                }
            }
            Debugger.e("微信token验证失败：$body")
        } catch (e: Exception) {
            Debugger.e("微信token验证异常")
            e.printStackTrace()
        }
        return TOKEN_CHECK_FAIL
    }

    /**
     * 刷新微信token
     */
    fun refreshWxToken(appId: String, refreshToken: String): WxAuthWrap {
        val refreshUrl =
            "https://api.weixin.qq.com/sns/oauth2/refresh_token?appid=${appId}&refresh_token=${refreshToken}&grant_type=refresh_token"
        val call = callGet(refreshUrl)
        try {
            val response = call.execute()
            val wxAuth = handleWxAuth(response)
            // REQUEST_NET_SUCCEED only says the call completed; wxAuth is still null when the body
            // lacked required fields, so callers must check both.
            return WxAuthWrap(wxAuth, REQUEST_NET_SUCCEED)
        } catch (e: Exception) {
            Debugger.e("微信刷新token异常")
            e.printStackTrace()
        }
        // Reached only when executing the call or reading the body threw.
        return WxAuthWrap(null, REQUEST_NET_FAIL)
    }

    /**
     *  请求微信用户信息
     */
    fun requestWxUserInfo(openId: String, accessToken: String): WxUserInfo? {
        val urlStr = "https://api.weixin.qq.com/sns/userinfo?access_token=${accessToken}&openid=${openId}"
        val call = callGet(urlStr)
        try {
            val response = call.execute()
            val body = response.body?.string()
            if (body != null && body.isNotEmpty()) {
                val bodyJson = JSONObject(body)
                // The HTTP status is not checked, and missing keys become null, so an error body
                // still yields a WxUserInfo holding two nulls.
                val name = if (bodyJson.has("nickname")) bodyJson.getString("nickname") else null
                val iconUrl = if (bodyJson.has("headimgurl")) bodyJson.getString("headimgurl") else null
                return WxUserInfo(name, iconUrl)
            }
            Debugger.e("微信请求用户信息失败$body")
        } catch (e: Exception) {
            Debugger.e("微信请求用户信息异常")
            e.printStackTrace()
        }
        return null
    }

    /**
     * 请求微博用户信息
     */
    fun requestWbUserInfo(uid: String, accessToken: String): WbUserWrap {
        val urlStr = "https://api.weibo.com/2/users/show.json?access_token=${accessToken}&uid=${uid}"
        val call = callGet(urlStr)
        try {
            val response = call.execute()
            if (response.isSuccessful) {
                val body = response.body?.string()
                if (body != null && body.isNotEmpty()) {
                    val bodyJson = JSONObject(body)
                    // Weibo reports errors inside the JSON body; the code goes into the wrapper as
                    // a string with no user info.
                    if (bodyJson.has("error_code")) {
                        Debugger.e("微博请求用户信息失败:$body")
                        return WbUserWrap(null, bodyJson.getString("error_code"))
                    }
                    val name = if (bodyJson.has("name")) bodyJson.getString("name") else null
                    val iconUrl = if (bodyJson.has("profile_image_url")) bodyJson.getString("profile_image_url") else null
                    return WbUserWrap(WbUserInfo(name, iconUrl))
                }
                Debugger.e("微博请求用户信息失败:数据异常")
                // An empty body with a successful status gives the same no-argument wrapper as the
                // HTTP and exception paths below.
                return WbUserWrap()
            }
            response.close()
            Debugger.e("微博请求用户信息失败:${response.code}")
        } catch (e: Exception) {
            Debugger.e("微博请求用户信息异常")
            e.printStackTrace()
        }
        return WbUserWrap()
    }

    /**
     * 处理微信授权返回结果
     */
    private fun handleWxAuth(response: Response): WxAuth? {
        // string() consumes the whole body, so callers must not read it before passing the
        // response in.
        val body = response.body?.string()
        var openId: String? = null
        var accessToken: String? = null
        var refreshToken: String? = null
        var scope: String? = null
        var unionId: String? = null
        // A JSON error part-way leaves the fields read so far set and the rest null, and the check
        // below decides the result.
        try {
            if (body != null && body.isNotEmpty()) {
                val bodyJson = JSONObject(body)
                openId = if (bodyJson.has("openid")) bodyJson.getString("openid") else null
                accessToken = if (bodyJson.has("access_token")) bodyJson.getString("access_token") else null
                refreshToken = if (bodyJson.has("refresh_token")) bodyJson.getString("refresh_token") else null
                scope = if (bodyJson.has("scope")) bodyJson.getString("scope") else null
                unionId = if (bodyJson.has("unionid")) bodyJson.getString("unionid") else null
            }
        } catch (e: Exception) {
            Debugger.e("微信处理token异常 $body")
            e.printStackTrace()
        }

        // Only these three are required; scope and unionid may stay null.
        if (openId.isNullOrEmpty() || accessToken.isNullOrEmpty() || refreshToken.isNullOrEmpty()) {
            Debugger.e("微信处理token失败:$body")
            return null
        }

        // The assertions hold because the check above returned for any null or empty value.
        return WxAuth(openId!!, unionId, accessToken!!, refreshToken!!, scope)
    }

    /**
     * Only builds the call; each caller executes it inside its own try.
     */
    private fun callGet(url: String): Call {
        val request = Request.Builder().url(url).build()
        return okHttpClient.newCall(request)
    }
}
