/*
 * Weibo setup values: the app key, a redirect URL with a default, and an optional scope.
 */
package com.ixnevex.android.easysocial.weibo

import com.ixnevex.android.easysocial.base.IPlatformParam

data class WbConfig(
        val appKey: String,
        val redirectUrl: String = "https://api.weibo.com/oauth2/default.html",
        val scope: String? = null
) : IPlatformParam()
