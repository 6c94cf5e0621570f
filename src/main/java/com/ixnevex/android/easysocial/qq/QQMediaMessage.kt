package com.ixnevex.android.easysocial.qq

import android.os.Bundle

import com.ixnevex.android.easysocial.base.IMediaMessage

/**
 * @description: QQ分享数据实体
 */
data class QQMediaMessage(val bundle: Bundle) : IMediaMessage()
