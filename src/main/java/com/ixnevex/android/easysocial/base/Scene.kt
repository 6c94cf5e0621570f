package com.ixnevex.android.easysocial.base

/**
 * 分享场景 (WbClientOnly: Weibo through its own app only)
 */
enum class Scene {
    QQ, Qzone, WXSession, WXTimeline, WEIBO, WbClientOnly, UNKNOWN
}
