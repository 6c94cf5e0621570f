/*
 * Wraps a WeChat SDK WXMediaMessage so it can be passed around as an IMediaMessage.
 */
package com.ixnevex.android.easysocial.wechat

import com.ixnevex.android.easysocial.base.IMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage

data class WxMediaMessage(val wxMediaMessage:WXMediaMessage):IMediaMessage() {
}
