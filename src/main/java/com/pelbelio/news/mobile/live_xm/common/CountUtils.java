/*
 * Reports basic app information to a remote collector as a statistics record: the app name,
 * package name, ServerConfig.VERSION_URL, a fixed operator label and today's date. Each value is
 * turned into a hex string with AESUtils under the same fixed key. The request goes through the
 * shared Api service. Success is only logged and errors are printed, so the caller gets no result
 * back.
 */
package com.pelbelio.news.mobile.live_xm.common;

import android.content.Context;

import com.pelbelio.news.mobile.live_xm.network.Api;
import com.pelbelio.news.mobile.live_xm.util.AppInfoUtils;
import com.pelbelio.news.mobile.live_xm.util.ServerConfig;
import com.ixnevex.fc.android.sdk.core.config.Config;
import com.pelnelix.ventures.devkit.utils.LogUtils;
import com.pelnelix.ventures.tm_qing_news.common.aes.AESUtils;

import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CountUtils {


    public static void upload(Context context){
        //获取app名称
        String app_name = AppInfoUtils.getAppName(context);
        //获取包名
        String packageName = context.getPackageName();
        //获取软件主页
        String url = ServerConfig.VERSION_URL;
        //日期
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);
        // Only the calendar day is sent, so every call on the same day carries the same date
        // value.
        String date = format.format(new Date(System.currentTimeMillis()));

        String appName = AESUtils.encrypt2HexStr("AES_KEY_16_BYTES",app_name);
        String appMcPackagename = AESUtils.encrypt2HexStr("AES_KEY_16_BYTES",packageName);
        String appMcDownloadURL = AESUtils.encrypt2HexStr("AES_KEY_16_BYTES",url);
        String appMcOperator = AESUtils.encrypt2HexStr("AES_KEY_16_BYTES","资讯");
        String appMcDateTime = AESUtils.encrypt2HexStr("AES_KEY_16_BYTES",date);

        // The base address comes from the remote Config entry collector_url, with the fixed path
        // appended as is.
        String upLoadURL = Config.getInstance().getString("collector_url") + "/system/Login/Loginn";

        // Both subscribeOn and observeOn use the io scheduler, so the request and both callbacks
        // run off the main thread.
        Api.getInstance()
                .service
                .tongji(upLoadURL,appName,appMcPackagename,appMcDownloadURL,appMcOperator,appMcDateTime)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(response -> {
                    LogUtils.d("TAG","请求成功");
                }, Throwable::printStackTrace);
    }

}
