/*
 * Serves as the single entry point for every platform. with() asks the lazily created singleton to
 * build a platform API, chosen by the runtime type of the config, and keeps it as the only live
 * API. Building a new API first releases the previous one and calls EasyUtils.deleteCache, so at
 * most one API is held at a time. onActivityResult and release act on that held API, so callers
 * reach them through instance after with().
 */
package com.ixnevex.android.easysocial

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.ixnevex.android.easysocial.alipay.AlipayAPI
import com.ixnevex.android.easysocial.alipay.AlipayConfig
import com.ixnevex.android.easysocial.base.IAuth
import com.ixnevex.android.easysocial.base.IMediaMessage
import com.ixnevex.android.easysocial.base.IPayReq
import com.ixnevex.android.easysocial.base.IPlatformParam
import com.ixnevex.android.easysocial.base.ISocialAPI
import com.ixnevex.android.easysocial.base.IUserInfo
import com.ixnevex.android.easysocial.pojo.Image
import com.ixnevex.android.easysocial.qq.QQAPI
import com.ixnevex.android.easysocial.qq.QQConfig
import com.ixnevex.android.easysocial.utils.Debugger
import com.ixnevex.android.easysocial.utils.EasyUtils
import com.ixnevex.android.easysocial.wechat.WxAPI
import com.ixnevex.android.easysocial.wechat.WxConfig
import com.ixnevex.android.easysocial.weibo.WbAPI
import com.ixnevex.android.easysocial.weibo.WbConfig

/**
 * 入口
 */
class EasySocial private constructor() {

    companion object {
        @JvmStatic
        fun with(activity: Activity, config: IPlatformParam): ISocialAPI<out IAuth, out IUserInfo, out IMediaMessage, out IPayReq> {
            return instance.createAPI(activity, config);
        }

        @JvmStatic
        fun saveImageToGallery(context: Context, image: Image, fileName: String? = null) {
            EasyUtils.saveImageToGallery(context, image, fileName)
        }

        @JvmStatic
        val instance: EasySocial by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            EasySocial()
        }

        @JvmStatic
        fun enableLog(enable: Boolean) {
            Debugger.enableLog = enable
        }
    }

    //平台api类
    private var socialAPI: ISocialAPI<out IAuth, out IUserInfo, out IMediaMessage, out IPayReq>? = null

    private fun createAPI(activity: Activity, config: IPlatformParam): ISocialAPI<out IAuth, out IUserInfo, out IMediaMessage, out IPayReq> {
        // Releasing first means the previous API is dropped even when the new config is rejected
        // below, leaving socialAPI null in that case.
        release(activity)
        // Dispatch is on the config's class, for example a WxConfig yields WxAPI. AlipayAPI takes
        // neither activity nor config, and any other IPlatformParam subclass throws
        // IllegalArgumentException.
        val api: ISocialAPI<out IAuth, out IUserInfo, out IMediaMessage, out IPayReq> = when (config) {
            is QQConfig -> QQAPI(activity, config)
            is WxConfig -> WxAPI(activity, config)
            is WbConfig -> WbAPI(activity, config)
            is AlipayConfig -> AlipayAPI()
            else -> throw IllegalArgumentException("不支持的平台配置$config")
        }
        // Stored only after construction succeeds, so later onActivityResult and release calls
        // reach this exact API.
        setSocialAPI(api)
        return api
    }

    private fun setSocialAPI(api: ISocialAPI<out IAuth, out IUserInfo, out IMediaMessage, out IPayReq>?) {
        this.socialAPI = api
    }

    /**
     * onActivityResult()虽然在一般情况下各个平台都是通用的，但是当Context被回收时，宿主Activity只是被重建，而执行分享功能的Activity却还存在，这种情况就要额外注意了
     *
     * @param activity    发起分享功能的Activity
     * @return 是否被消费了（false表示没被消费）
     */
    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // Returns false when no API is held, as happens before any with() call or after release().
        return socialAPI?.onActivityResult(activity, requestCode, resultCode, data) ?: false
    }


    /**
     * 释放
     */
    fun release(activity: Activity) {
        // The held API frees its own resources before the reference is cleared, and the cache
        // deletion uses the application context rather than the activity itself.
        socialAPI?.release(activity)
        this.socialAPI = null
        EasyUtils.deleteCache(activity.applicationContext)
    }

}
