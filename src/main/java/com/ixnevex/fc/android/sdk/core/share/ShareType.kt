/*
 * Share panel options, each given an icon and label by ShareAdapter.
 */
package com.ixnevex.fc.android.sdk.core.share

/**
 * 分享面板的选项
 */
enum class ShareType {
    WXSession, WXTimeline, QQ, Qzone, WEIBO, CopyUrl, Poster, Report, FontSize
}
