/*
 * Records a viewing footprint on the server for the logged-in user. The two public entry points
 * each call addFootprint with a fixed topic type. addFootprint builds a JSON link holding the id,
 * sends the request on the io scheduler and handles the result on the main thread. Nothing is sent
 * when no user is logged in, and a server message is shown only as a toast.
 */
package com.pelbelio.news.mobile.live_xm.util;

import android.content.Context;
import android.text.TextUtils;

import com.pelbelio.news.mobile.base.util.ToastUtil;
import com.pelbelio.news.mobile.live_xm.network.Api;
import com.pelbelio.news.mobile.live_xm.pojo.BaseResult;
import com.pelbelio.news.mobile.live_xm.pojo.Star;
import com.ixnevex.fc.android.sdk.core.user.User;
import com.ixnevex.fc.android.sdk.core.user.UserManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class FootprintUtils {

    /**
     * 添加直播足迹
     *
     * @param context
     * @param liveId
     * @param title
     * @param coverImage
     * @param publisTime
     */
    public static void addLiveFootprint(final Context context, final int liveId, final String title,
                                        final String coverImage, final String publisTime) {
        addFootprint("videoa01", context, liveId, title, coverImage, publisTime);

    }

    /**
     * 添加短视频足迹
     *
     * @param context
     * @param videoId
     * @param title
     * @param coverImage
     * @param publisTime
     */
    public static void addFcvideoFootprint(final Context context, final int videoId, final String
            title,
                                           final String coverImage, final String publisTime) {

        addFootprint("fcvideo", context, videoId, title, coverImage, publisTime);

    }


    private static void addFootprint(final String topicType, final Context context,
                                     final int objectId, final String title,
                                     final String coverImage, final String publisTime) {

        // With no logged-in user, the request is skipped entirely.
        User user = UserManager.getInstance().getUser();
        if (user == null) {
            return;
        }


        // The link is a Star object serialized to JSON, carrying the id in liveId or videoId
        // according to the topic type. For any other type it stays null.
        String link = null;
        if ("videoa01".equals(topicType)) {
            Star star = new Star();
            star.liveId = objectId;
            link = JsonUtils.toJson(star);
        } else if ("fcvideo".equals(topicType)) {
            Star star = new Star();
            star.videoId = objectId;
            link = JsonUtils.toJson(star);
        }

        // The same objectId is sent both as the request's first argument and inside the link. The
        // remaining two arguments are fixed at 1 and null.
        Api.getInstance().service
                .addFootprint(objectId, user.getId(), title,
                        coverImage, publisTime, topicType, 1, link, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResult>() {
                    @Override
                    public void accept(BaseResult result) throws Exception {
                        // A toast appears only for code 200 with a non-empty showMsg; any other
                        // response is ignored.
                        if (result.code == 200 && !TextUtils.isEmpty(result.showMsg)) {
                            ToastUtil.showToast(result.showMsg);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Request failures are only printed.
                        throwable.printStackTrace();
                    }
                });
    }
}
