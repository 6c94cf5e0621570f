package com.ixnevex.android.easysocial.empty

import com.ixnevex.android.easysocial.base.IMediaMessage

/**
 * 空的分享数据
 */

class EmptyMediaMessage : IMediaMessage()
