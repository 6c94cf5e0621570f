/*
 * Declares the configuration contract that Config implements: settable URL, push, network, theme
 * and title-bar values, plus saveConfig and typed key lookups.
 */
package com.ixnevex.fc.android.sdk.core.config

import android.graphics.Bitmap

interface IConfig {
    companion object {
        /**
         * Values meant for titleBarType; this interface does not enforce them.
         */
        const val TITLE_BAR_TYPE_BITMAP = 1
        const val TITLE_BAR_TYPE_COLOR = 2
    }
    var baseUrl: String
    var saasUrl: String
    var storeBackUrl: String
    var storeH5Url: String
    var receivePush: Boolean
    var onlyWiFiLoad: Boolean
    var themeColor: Int
    var titleBarType: Int
    var titleTextColor: Int
    var titleBarBgBitmap: Bitmap?
    var titleBarColor: Int
    var secondHeadBg :String
    var secondHeadColor :String
    var secondConfig :Boolean
    var listVideoAutoPlay :Boolean
    var topStatusColor : String
    var enableGray :Boolean
    var siteCode: String
    fun saveConfig(config: String)

    fun getBoolean(key :String):Boolean
    fun getInt(key :String):Int
    fun getFloat(key :String):Float
    fun getDouble(key :String):Double
    fun getString(key :String):String?
}
