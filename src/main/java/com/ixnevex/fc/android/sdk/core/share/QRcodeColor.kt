/*
 * Gson model for two nullable color strings, with Java accessors renamed.
 */
package com.ixnevex.fc.android.sdk.core.share

import com.google.gson.annotations.SerializedName

/**
 * 二维码颜色
 */
class QRcodeColor {
    @SerializedName("qrcode_right_color")
    var qrcode_right_color //二维码 字体颜色
            : String? = null

    @SerializedName("qrcode_time_color")
    var qrcode_time_color //二维码 字体颜色
            : String? = null

    /**
     * JvmName prevents a clash with the property's generated getter, which has the same JVM name.
     */
    @JvmName("qrcodeRightColor")
    fun getQrcode_right_color(): String? = qrcode_right_color

    @JvmName("qrcodeTimeColor")
    fun getQrcode_time_color(): String? = qrcode_time_color
}
