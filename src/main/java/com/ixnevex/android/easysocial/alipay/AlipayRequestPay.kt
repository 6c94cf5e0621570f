/*
 * Runs an Alipay payment off the main thread. request() starts a single-thread executor whose one
 * task calls PayTask.payV2 with the signed order and reads the resultStatus entry. That status is
 * posted to the UI thread and mapped onto the success, cancel or error callbacks of the base
 * request.
 */
package com.ixnevex.android.easysocial.alipay

import android.app.Activity

import com.alipay.sdk.app.PayTask
import com.ixnevex.android.easysocial.base.Platform
import com.ixnevex.android.easysocial.base.RequestPay
import com.ixnevex.android.easysocial.utils.Debugger
import com.ixnevex.android.easysocial.utils.EasyUtils

internal class AlipayRequestPay : RequestPay<AlipayPayReq>() {

    private fun pay(activity: Activity, payReq: AlipayPayReq) {
        val task = PayTask(activity)
        // Runs on the executor's worker thread, which is why the callbacks below are posted back
        // to the UI thread.
        val result = task.payV2(payReq.orderInfo, payReq.isShowPayLoading)
        val resultStr = result.toString()
        Debugger.d("支付宝支付结果：$resultStr")
        // A null map or a missing key leaves error null, so the else branch reports an error with
        // false.
        val error: String? = result?.get("resultStatus")
        // 回调切回主线程
        EasyUtils.postUI {
            when (error){
                "9000" -> this.succeedCallback?.onSucceed(Platform.ALIPAY_SDK)
                "6001" -> this.cancelCallback?.onCancel(Platform.ALIPAY_SDK)
                "4000","5000","6002" -> this.errorCallback?.onError(Platform.ALIPAY_SDK,resultStr,false)
                "6004","8000" -> this.errorCallback?.onError(Platform.ALIPAY_SDK,resultStr,true)
                else -> {
                    this.errorCallback?.onError(Platform.ALIPAY_SDK,resultStr,false)
                }
            }
        }
    }

    override fun request(activity: Activity, payReq: AlipayPayReq) {
        val executeService = EasyUtils.newSingleThreadExecutor()
        executeService.execute { pay(activity,payReq) }
        // Calling shutdown() right after execute() still lets the queued payment run. It only
        // stops new tasks and lets the thread end afterwards.
        executeService.shutdown()
    }
}
