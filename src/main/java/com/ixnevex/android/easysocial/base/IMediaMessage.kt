package com.ixnevex.android.easysocial.base

/**
 * 平台分享数据基类
 */
open class IMediaMessage
