/*
 * Implements IConfig on one private SharedPreferences file. Three boolean switches each sit under
 * their own key, and a whole JSON config string sits under one key that the typed getters parse
 * again on every call. The URL and appearance settings are only in-memory properties with
 * defaults. Every read and write first needs FcSdk's context; without it, reads give defaults and
 * writes are dropped. Typed getters return only defaults until saveConfig has stored a string.
 */
package com.ixnevex.fc.android.sdk.internal.config

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.ixnevex.fc.android.sdk.core.FcSdk
import com.ixnevex.fc.android.sdk.core.config.IConfig

class FCConfig : IConfig {
    companion object {
        private const val SP_NAME = "sp_config"
        private const val KEY_NAME = "cfg"
        private const val KEY_ONLY_WIFI = "only_wifi"
        private const val KEY_LIST_AUTO_PLAY = "list_auto_play"
        private const val KEY_RECEIVE_PUSH = "receive_push"
    }

    /**
     * Created on the first JSON read and reused after that.
     */
    private val gson by lazy { Gson() }

    /**
     * The getter never reads the backing field, so the stored value is shared by every instance
     * and survives restarts. The field only mirrors the last value set here.
     */
    override var onlyWiFiLoad: Boolean = false
        get() = getKeyBoolean(KEY_ONLY_WIFI, false)
        set(value) {
            saveKeyBoolean(KEY_ONLY_WIFI, value)
            field = value
        }

    override var listVideoAutoPlay: Boolean = true
        get() = getKeyBoolean(KEY_LIST_AUTO_PLAY, true)
        set(value) {
            saveKeyBoolean(KEY_LIST_AUTO_PLAY, value)
            field = value
        }

    override var receivePush: Boolean = true
        get() = getKeyBoolean(KEY_RECEIVE_PUSH, true)
        set(value) {
            saveKeyBoolean(KEY_RECEIVE_PUSH, value)
            field = value
        }

    override var baseUrl: String = ""
    override var saasUrl: String = ""
    override var siteCode: String = "00000000000000000000000000000000"
    override var themeColor: Int = Color.BLUE
    override var enableGray: Boolean = false
    override var titleBarType: Int = 2
    override var titleBarColor: Int = Color.WHITE
    override var titleBarBgBitmap: Bitmap? = null
    override var titleTextColor: Int = Color.BLACK
    override var topStatusColor: String = ""
    override var secondConfig: Boolean = true
    override var secondHeadBg: String = ""
    override var secondHeadColor: String = ""
    override var storeH5Url: String = ""
    override var storeBackUrl: String = ""

    /**
     * Returns the default when there is no context, no stored JSON, no such key, a non-primitive
     * value such as an object, array or null, or any exception. Otherwise it returns block's
     * result, which is null on a type mismatch. For example, with {"a":"5"}, getInt("a") finds a
     * string, block gives null and the elvis turns it into 0.
     */
    private fun <T> getValue(key: String, default: T, block: (JsonPrimitive) -> T?): T? {
        val context = FcSdk.getInstance().context ?: return default
        try {
            val json: String? =
                context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(KEY_NAME, null)
            if (json == null) {
                return default
            } else {
                // The whole stored string is parsed again on each lookup, and malformed JSON lands
                // in the catch.
                val jsonObject: JsonObject = gson.fromJson(json, JsonObject::class.java)
                if (jsonObject.has(key)) {
                    if (jsonObject.get(key).isJsonPrimitive) {
                        val jsonPrimitive = jsonObject.get(key).asJsonPrimitive
                        return block(jsonPrimitive)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return default
    }

    /**
     * Gson numbers are converted, so a stored 3.9 comes back as 3.
     */
    override fun getInt(key: String): Int {
        return getValue(key, 0) {
            if (it.isNumber) {
                return@getValue it.asNumber.toInt()
            } else return@getValue null
        } ?: 0
    }

    override fun getFloat(key: String): Float {
        return getValue(key, 0f) {
            if (it.isNumber) {
                return@getValue it.asNumber.toFloat()
            } else return@getValue null
        } ?: 0f
    }

    /**
     * Gives null, not an empty string, when the value is missing or is not a JSON string.
     */
    override fun getString(key: String): String? {
        return getValue(key, null) {
            if (it.isString) {
                return@getValue it.asString
            } else return@getValue null
        }
    }


    /**
     * Only a real JSON boolean counts, so the string "true" gives false.
     */
    override fun getBoolean(key: String): Boolean {
        return getValue(key, false) {
            if (it.isBoolean) {
                return@getValue it.asBoolean
            } else return@getValue null
        } ?: false
    }

    override fun getDouble(key: String): Double {
        return getValue(key, 0.0) {
            if (it.isNumber) {
                return@getValue it.asNumber.toDouble()
            } else return@getValue null
        } ?: 0.0
    }

    /**
     * Replaces the whole JSON blob without checking it, and apply writes it in the background. The
     * three switch keys are separate and stay as they are.
     */
    override fun saveConfig(config: String) {
        val context = FcSdk.getInstance().context ?: return
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
            .putString(KEY_NAME, config).apply()
    }

    private fun saveKeyBoolean(key: String, value: Boolean) {
        val context = FcSdk.getInstance().context ?: return
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
            .putBoolean(key, value).apply()
    }

    /**
     * The catch covers a key that was stored with another type, since SharedPreferences.getBoolean
     * then throws ClassCastException.
     */
    private fun getKeyBoolean(key: String, default: Boolean): Boolean {
        val context = FcSdk.getInstance().context ?: return default
        try {
            return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getBoolean(key, default)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return default
    }
}
