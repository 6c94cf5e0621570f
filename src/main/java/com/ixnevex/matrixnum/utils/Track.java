/*
 * Reports module events to the Tracker singleton, each tagged with one fixed module label, with
 * int ids converted to strings. setUser copies the currently logged-in user into a UserInfo for
 * the tracker. Every Tracker call is wrapped in a catch of Exception, so tracking failures only
 * print; Errors such as NoClassDefFoundError are not caught here.
 */
package com.ixnevex.matrixnum.utils;

import android.content.Context;
import android.text.TextUtils;

import com.ixnevex.fc.android.sdk.core.user.User;
import com.ixnevex.fc.android.sdk.core.user.UserManager;
import com.ixnevex.tmkit.dev.track2.Tracker;
import com.ixnevex.tmkit.dev.track2.model.UserInfo;

/**
 * 数据统计
 */
public class Track {

    /**
     * Sent as the first argument of every Tracker call in this class, so all events group under
     * one module label.
     */
    private static final String MODULE_NAME = "矩阵号";

    public static void setUser(Context context){
        User user = UserManager.getInstance().getUser();
        // With no logged-in user, nothing is sent.
        if (user != null) {
            UserInfo userInfo = new UserInfo();
            userInfo.email = user.getEmail();
            userInfo.headPic = user.getPortrait();
            userInfo.mobile = user.getMobile();
            userInfo.realName = user.getRealName();
            // tel and mobile are both filled from getMobile.
            userInfo.tel = user.getMobile();
            userInfo.userCode = user.getId();
            userInfo.userName = user.getName();
            // The deleted value is sent as its string form.
            userInfo.deleted = String.valueOf(user.getDeleted());

            // Only "1" maps to 1. Any other value, including null, "0" or "2", maps to 2;
            // TextUtils.equals tolerates null.
            if (TextUtils.equals(user.getSex(), "1")) {
                userInfo.sex = 1;
            } else {
                userInfo.sex = 2;
            }
            // Only the tracker call is guarded. An exception while reading the user fields above
            // is not caught.
            try {
                Tracker.getInstance().setUser(userInfo);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * 矩阵号收藏统计
     * @param id    矩阵号对应id
     */
    public static void collect(int id) {
        try {
            // The extra argument is null, as in collect, disCollect, showItem, addComment, like
            // and disLike.
            Tracker.getInstance().collect(MODULE_NAME, String.valueOf(id), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 矩阵号取消收藏统计
     * @param id 矩阵号对应id
     */
    public static void disCollect(int id) {
        try {
            Tracker.getInstance().disCollect(MODULE_NAME, String.valueOf(id), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 矩阵号曝光信息
     * @param id    矩阵号对应id
     */
    public static void showItem(int id) {
        try {
            Tracker.getInstance().showItem(MODULE_NAME, String.valueOf(id), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 矩阵号内稿件详情
     * @param id    矩阵号对应id
     * @param ext   矩阵号id_稿件数据id
     */
    public static void showDetail(int id, String ext) {
        try {
            Tracker.getInstance().showDetail(MODULE_NAME, String.valueOf(id), ext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 矩阵号详情取消的统计
     * @param id    矩阵号对应id
     */
    public static void disDetail(int id, String ext) {
        // Sends the same module label and ext format as showDetail, the open/close pair for one
        // detail view.
        try {
            Tracker.getInstance().disDetail(MODULE_NAME, String.valueOf(id), ext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 矩阵号分享统计
     * @param id    矩阵号对应id
     */
    public static void share(int id) {
        try {
            // share passes two nulls, one more argument than the other event calls.
            Tracker.getInstance().share(MODULE_NAME, String.valueOf(id), null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 矩阵号内稿件评论统计
     * @param id 矩阵号id
     */
    public static void senComment(int id) {
        try {
            // senComment reports through the tracker's addComment event.
            Tracker.getInstance().addComment(MODULE_NAME, String.valueOf(id), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 矩阵号点赞统计
     * @param id 矩阵号id
     */
    public static void like(int id) {
        try {
            Tracker.getInstance().like(MODULE_NAME, String.valueOf(id), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 矩阵号取消点赞统计
     * @param id 矩阵号id
     */
    public static void disLike(int id) {
        try {
            Tracker.getInstance().disLike(MODULE_NAME, String.valueOf(id), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
