/*
 * Wraps a Weibo SDK multi-message for sharing, with a client-only flag that defaults to false.
 */
package com.ixnevex.android.easysocial.weibo

import com.sina.weibo.sdk.api.WeiboMultiMessage
import com.ixnevex.android.easysocial.base.IMediaMessage

data class WbMediaMessage(
        val message: WeiboMultiMessage,
        /**** 通过获取微博客户端进行分享时为true，通过WebView授权分享时为false  */
        val isClientOnly: Boolean = false
) : IMediaMessage()
