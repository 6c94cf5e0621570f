package com.ixnevex.fc.android.sdk.core.share

import android.graphics.Bitmap

/**
 * 分享面板点击回调; 分享海报时 shareType 为 Poster, bitmap 为海报, posterType 为选择的渠道
 */
interface ShareListener {
    fun onShare(shareType: ShareType, bitmap: Bitmap?, posterType: ShareType?)
}
