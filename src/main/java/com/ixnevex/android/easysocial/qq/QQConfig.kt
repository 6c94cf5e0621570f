package com.ixnevex.android.easysocial.qq

import com.ixnevex.android.easysocial.base.IPlatformParam

/**
 *
 * @description: QQ配置
 */
data class QQConfig(
    val appId: String,
    /**
     * 授权范围，默认为all
     */
    val scope: String = "all"
) : IPlatformParam()
