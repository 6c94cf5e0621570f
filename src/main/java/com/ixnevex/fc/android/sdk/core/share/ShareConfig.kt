/*
 * Plain holder for share settings that ShareDialog fills from stored JSON through Gson.
 */
package com.ixnevex.fc.android.sdk.core.share

class ShareConfig {
    var shareChannels: List<String>? = null

    var posterSrc: String? = null

    var qrcodeRightColor: String? = null

    var qrcodeTimeColor: String? = null

    var posterBackgroundSrc: String? = null

    var reportSrc: String? = null

    var defaultShareUrl: String? = null

    /**
     * Only the value 1 switches the poster QR code to androidUrl.
     */
    var qrcodeLink: Int? = 0

    var androidUrl: String? = null

    var mainShareSrc: Int? = 0
}
