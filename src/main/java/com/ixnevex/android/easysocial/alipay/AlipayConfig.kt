/*
 * Marker config that makes EasySocial.with() build an AlipayAPI, holding no settings.
 */
package com.ixnevex.android.easysocial.alipay

import com.ixnevex.android.easysocial.base.IPlatformParam

class AlipayConfig : IPlatformParam()
