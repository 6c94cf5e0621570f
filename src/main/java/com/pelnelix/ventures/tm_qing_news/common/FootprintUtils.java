/*
 * Records viewing-history footprints on the server for the signed-in user through the Api
 * service's addFootprint call. The external-link path builds a Star marked as an external URL. The
 * picture and news paths share one private method that picks a business id and a CDN flag. Calls
 * are fire-and-forget: each result is only logged, and a non-empty showMsg is shown as a toast.
 */
package com.pelnelix.ventures.tm_qing_news.common;

import android.content.Context;
import android.text.TextUtils;

import com.ixnevex.fc.android.sdk.core.user.User;
import com.ixnevex.fc.android.sdk.core.user.UserManager;
import com.pelnelix.ventures.devkit.utils.LogUtils;
import com.pelnelix.ventures.tm_qing_news.network.Api;
import com.pelnelix.ventures.tm_qing_news.pojo.Star;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class FootprintUtils {

    /**
     * 添加访问外链历史记录
     */
    public static void addExtUrlFootprint(Context mContext, int newsId, String appId, String h5Url) {
        User user = UserManager.getInstance().getUser();
        // A null user or an empty id stops here, so guests leave no history; the private
        // addFootprint below checks only for a null user.
        if (user == null || TextUtils.isEmpty(user.getId())) return;

        // 初始化star参数
        Star star = new Star();
        star.h5url = h5Url;
        // extUrl 1 marks the footprint as an external link, and the Star is sent as a JSON string
        // argument.
        star.extUrl = 1;
        String starString = JsonUtils.toJson(star);

        // appId fills the slot that addFootprint uses for busiId, and title and intro go as null.
        // The result is handled on the main thread.
        Api.getInstance().service.addFootprint(newsId, user.getId(), null, null, null,
                appId, 1, starString, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    LogUtils.e("FootprintUtils", "msg : " + result.message);
                    if (!TextUtils.isEmpty(result.showMsg)) {
                        ToastUtils.showToast(mContext, result.showMsg);
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * 添加图集历史记录
     */
    public static void addPicFootprint(Star star, int type, Context context, int id,
                                       String title, String intro) {
        addFootprint(star, 1, type, context, id, title, intro);
    }

    /**
     * 添加新闻类历史纪录
     */
    public static void addNewsFootprint(Star star, int type, Context context, int id,
                                        String title, String intro) {
        addFootprint(star, 2, type, context, id, title, intro);
    }

    private static void addFootprint(Star star, int fcType, int type, Context context, int id,
                                     String title, String intro) {
        User user = UserManager.getInstance().getUser();
        if (user == null) return;

        // 类型1为fcinformation，其余为themeinformation
        String busiId = type == 1? "fcinformation" : "themeinformation";
        String starStr = JsonUtils.toJson(star);
        // Picture footprints (fcType 1) send 2, and news footprints (fcType 2) send 1.
        int isCdnUrl = fcType == 1?2:1;

        Api.getInstance().service.addFootprint(id, user.getId(), title, intro, null,
                busiId, 1, starStr, isCdnUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(result -> {
                    LogUtils.e("FootprintUtils", "msg : " + result.message);
                    if (!TextUtils.isEmpty(result.showMsg)) {
                        ToastUtils.showToast(context, result.showMsg);
                    }
                }, throwable -> {
                    LogUtils.e("FootprintUtils", "观看历史失败");
                    throwable.printStackTrace();
                });
    }
}
