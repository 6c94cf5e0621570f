/*
 * Builds the four signing headers for a request. Each read of encryptHeader takes a new timestamp
 * and a new 16-character random string, and derives the key from them through encryptKey.
 */
package com.ixnevex.fc.android.sdk.internal.ssl

import android.util.Base64
import java.security.MessageDigest
import java.util.Random

/**
 * 请求签名头: 每次读取 encryptHeader 都用当前时间和新的随机串重新生成
 * tmencryptkey = md5(base64(md5(时间戳) + 随机串) + 随机串)
 */
class FCEncryptBean {
    var encrypt: Boolean = false

    val encryptHeader: Map<String, String>
        get() {
            val timestamp = System.currentTimeMillis().toString()
            val random = randomString(16)
            return mapOf(
                "tmencrypt" to if (encrypt) "1" else "0",
                "tmtimestamp" to timestamp,
                "tmrandomnum" to random,
                "tmencryptkey" to encryptKey(timestamp, random)
            )
        }

    companion object {
        private const val CHARS = "1234567890abcdefghijklmnopqrstuvwxyz"
        private val random = Random()

        /**
         * Draws each character from the 36 in CHARS, so nextInt returns 0 to 35.
         */
        private fun randomString(length: Int): String =
            (1..length).map { CHARS[random.nextInt(CHARS.length)] }.joinToString("")

        private fun md5(text: String): String =
            MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

        @JvmStatic
        fun encryptKey(timestamp: String, random: String): String {
            // md5 gives 32 hex characters, and with 16 random ones that makes 48 bytes, which
            // encode to 64 base64 characters without line breaks; hashing those 80 characters
            // yields the 32-hex key.
            val base64 = Base64.encodeToString((md5(timestamp) + random).toByteArray(), Base64.NO_WRAP)
            return md5(base64 + random)
        }
    }
}
