package com.ixnevex.android.easysocial.base

/**
 * 平台配置基类, 其类型决定 EasySocial 创建哪个平台api
 */
open class IPlatformParam
