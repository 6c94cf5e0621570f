package com.ixnevex.fc.android.sdk.core.network

/**
 * SaaS 平台配置 (json, 由 PointUtils.initConfig 解析): 接口地址、access-key 和各模块的阅读积分规则
 */
class SaasConfig {
    var accessKey: String? = null
    var saasDomain: String? = null
    var pointConfig: PointConfig? = null

    class PointConfig {
        var info: Rule? = null
        var video: Rule? = null
        var matrix: Rule? = null
        var live: Rule? = null
        var interest: Rule? = null
    }

    /**
     * @property second 每次计入的阅读秒数
     * @property times 同一内容可计分次数
     */
    class Rule {
        var second: Int? = null
        var times: Int? = null
        var actionCode: String? = null
    }
}
