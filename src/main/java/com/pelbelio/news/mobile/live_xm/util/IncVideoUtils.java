/*
 * Asks the server to add one view for a topic, sending the user id from ServerConfig. It runs on
 * the io scheduler and handles the result on the main thread. It returns the Disposable so the
 * caller can cancel the request.
 */
package com.pelbelio.news.mobile.live_xm.util;

import android.content.Context;
import android.text.TextUtils;

import com.pelbelio.news.mobile.base.util.ToastUtil;
import com.pelbelio.news.mobile.live_xm.network.Api;
import com.pelnelix.ventures.devkit.utils.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class IncVideoUtils {

    public static Disposable incVideoScan(final Context context, int topicId, String topicType) {
        return Api.getInstance()
                .service
                .incVideoNum(ServerConfig.getUserId(context), topicId, topicType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    LogUtils.d("info","====增加浏览量===");
                    // A toast appears only for code 200 with a non-empty showMsg; failures are
                    // only printed.
                    if (result.code == 200 && !TextUtils.isEmpty(result.showMsg)) {
                        ToastUtil.showToast(result.showMsg);
                    }

                }, throwable -> throwable.printStackTrace());
    }
}
