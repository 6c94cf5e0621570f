/*
 * Colour packing plus server calls for the web page that run in the background: raising a counter
 * on a news or theme item, and recording viewing history for news items, theme items and outside
 * pages. Each call runs on the io scheduler, delivers on the main thread, and only logs or toasts
 * its result; errors are printed.
 */
package com.ixnevex.matrixnum.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixnevex.fc.android.sdk.core.user.User;
import com.ixnevex.fc.android.sdk.core.user.UserManager;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.ui.web.Star;
import com.pelnelix.ventures.devkit.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Colours and the web page's counters and viewing history.
 */
public class UIUtils {

    /** the colour's red, green and blue with the given alpha */
    public static int intToArgb(int color, int alpha) {
        // Keeps red, green and blue and replaces the original alpha; e.g. 0xFF3366CC with alpha
        // 128 gives 0x803366CC.
        return Color.argb(alpha, (color & 0xff0000) >> 16, (color & 0xff00) >> 8, (color & 0xff));
    }

    /**
     * Adds to a counter (words: "forward_num", ...) of a news item (type 1) or a theme item; count
     * is how many times the counter is raised.
     */
    public static Disposable incNum(Activity activity, int informationId, String words, int type, int count) {
        User user = UserManager.getInstance().getUser();
        // Without a signed-in user the requests still go out, with a null member id.
        String memberId = user == null ? null : user.getId();
        // Sends count requests one after another, since concatMap waits for each to finish; a
        // count of 0 or below still sends one, and a count of 3 sends three. The returned
        // Disposable lets the caller cancel the rest.
        return Observable.range(0, Math.max(count, 1))
                .concatMap(i -> type == 1
                        ? Api.getInstance().service.incInformationNum(memberId, informationId, words)
                        : Api.getInstance().service.incThemeInInformationNum(memberId, informationId, words))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> LogUtils.i("UIUtils", "incNum " + result.message), Throwable::printStackTrace);
    }

    /** history of a news item (type 1) or a theme item */
    public static void addNewsFootprint(Star star, int type, Context context, int id, String title, String intro) {
        User user = UserManager.getInstance().getUser();
        // Without a user no history is recorded; an empty id is not checked on this path.
        if (user == null) return;
        // The Star goes as JSON so the history entry can reopen the page, and the kind string
        // tells news items from theme items.
        Api.getInstance().service.addFootprint(id, user.getId(), title, intro, null,
                type == 1 ? "fcinformation" : "themeinformation", 1, new Gson().toJson(star), 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> toast(context, result.showMsg), Throwable::printStackTrace);
    }

    /** history of an outside page */
    public static void addExtUrlFootprint(Context context, int id, String appId, String url) {
        User user = UserManager.getInstance().getUser();
        // Here the app id takes the place of the kind string, and the JSON carries only the
        // outside address.
        if (user == null || TextUtils.isEmpty(user.getId())) return;
        Star star = new Star();
        star.h5url = url;
        Api.getInstance().service.addFootprint(id, user.getId(), null, null, null, appId, 1, new Gson().toJson(star), 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> toast(context, result.showMsg), Throwable::printStackTrace);
    }

    private static void toast(Context context, String msg) {
        if (context != null) UITools.toastShowLong(context, msg);
    }
}
