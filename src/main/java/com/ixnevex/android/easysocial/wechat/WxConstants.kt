/*
 * Builds and recognizes transaction ids that tag WeChat share calls.
 */
package com.ixnevex.android.easysocial.wechat

object WxConstants {
    const val WECHAT_AUTHORIZE_STATE = "easy_wx_authorize" // 微信授权标识

    private const val PREFIX_SHARE = "share_"

    // 构建平台分享的唯一识别id
    @JvmStatic
    fun buildShareTransaction(name: String): String {
        // For example, name "img" at time 1000 gives "share_img_1000", which isShare later matches
        // by its prefix.
        return PREFIX_SHARE + name + "_" + System.currentTimeMillis()
    }

    // 是否属于平台分享回调参数
    @JvmStatic
    fun isShare(transaction: String?): Boolean {
        return transaction != null && transaction.startsWith(
            PREFIX_SHARE
        )
    }
}
