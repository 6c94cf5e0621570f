/*
 * Checks EncryptInterceptor's signing headers by running requests through an OkHttpClient whose
 * last interceptor captures the request and answers it itself. The test rebuilds tmencryptkey from
 * the sent tmtimestamp and tmrandomnum: it takes the MD5 hex of the timestamp, appends the random
 * string, Base64-encodes the result, appends the random string again and takes the MD5 hex of
 * that. TmTokenInterceptor, placed after it, adds the saved user's token.
 */
package com.ixnevex.fc.android.sdk.core.ssl

import com.ixnevex.fc.android.sdk.core.user.User
import com.ixnevex.fc.android.sdk.core.user.UserManager
import com.pelnelix.ventures.devkit.network.TmTokenInterceptor
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.security.MessageDigest
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
class RequestSigningTest {
    /** the request as it would leave the app: answered here, so nothing goes on the network */
    private fun sent(vararg interceptors: Interceptor, request: Request): Request {
        var seen: Request? = null
        val client = OkHttpClient.Builder().apply {
            interceptors.forEach { addInterceptor(it) }
            // This interceptor is added last, so it sees the request after every given interceptor
            // has changed it. It never calls proceed and ends the chain with a canned 200.
            addInterceptor { chain ->
                seen = chain.request()
                Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body("{}".toResponseBody()).build()
            }
        }.build()
        // close() releases the response. seen!! fails the test if the capturing interceptor never
        // ran.
        client.newCall(request).execute().close()
        return seen!!
    }

    /**
     * Gives lowercase hex with two digits per byte, 32 characters for an MD5 digest; the text is
     * taken as UTF-8 bytes.
     */
    private fun md5(text: String) =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    @Test
    fun encryptHeaderIsSignedAndTokenIsAdded() {
        // The user is saved before the request so that TmTokenInterceptor finds token-1001.
        UserManager.getInstance().saveUser(User().apply { id = "1001"; token = "token-1001" })
        val request = Request.Builder().url("http://127.0.0.1/api/x").header("Encrypt-Interceptor", "true").build()
        val out = sent(EncryptInterceptor(), TmTokenInterceptor(), request = request)

        // The marker header only switches signing on; it is stripped before the request leaves.
        assertNull(out.header("Encrypt-Interceptor"))
        val timestamp = out.header("tmtimestamp")!!
        val random = out.header("tmrandomnum")!!
        assertEquals(16, random.length)
        // The order matters: random is appended once before Base64 and once again after it, and
        // swapping either step gives a different key.
        val base64 = Base64.getEncoder().encodeToString((md5(timestamp) + random).toByteArray())
        assertEquals(md5(base64 + random), out.header("tmencryptkey"))
        assertEquals("token-1001", out.header("token"))
    }

    @Test
    fun requestsWithoutTheHeaderPassUnsigned() {
        val plain = Request.Builder().url("http://127.0.0.1/api/x").build()
        // With no marker header, no key is added.
        assertNull(sent(EncryptInterceptor(), request = plain).header("tmencryptkey"))
        val off = plain.newBuilder().header("Encrypt-Interceptor", "false").build()
        val out = sent(EncryptInterceptor(), request = off)
        assertNull(out.header("tmencryptkey"))
        // A marker set to "false" gives no signing, and the header itself stays on the request.
        assertEquals("false", out.header("Encrypt-Interceptor"))
    }

}
