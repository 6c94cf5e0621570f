package com.ixnevex.android.easysocial.base

/**
 * 分享场景
 */
enum class Scene {
    QQ, Qzone, WXSession, WXTimeline, WEIBO, WbClientOnly, UNKNOWN
}
