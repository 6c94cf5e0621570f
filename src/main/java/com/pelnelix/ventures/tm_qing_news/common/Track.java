/*
 * Forwards content events of the news module, such as collecting, viewing items and details,
 * sharing, commenting and liking, to the Tracker singleton, and registers the signed-in user with
 * it. Every event is tagged with the module name constant and the item id as a string, and each
 * Tracker call is wrapped in try/catch so a failure is printed rather than thrown to the caller.
 */
package com.pelnelix.ventures.tm_qing_news.common;

import android.content.Context;
import android.text.TextUtils;

import com.ixnevex.fc.android.sdk.core.user.User;
import com.ixnevex.fc.android.sdk.core.user.UserManager;
import com.ixnevex.tmkit.dev.track2.Tracker;
import com.ixnevex.tmkit.dev.track2.model.UserInfo;

public class Track {

    private static final String MODULE_NAME = "资讯";

    public static void setUser(Context context) {
        // With no signed-in user nothing is registered. Both mobile and tel come from the user's
        // mobile number, the numeric id and deleted values become strings, and sex is 1 only for
        // the string "1", any other value including null mapping to 2.
        User user = UserManager.getInstance().getUser();
        if (user == null) return;

        UserInfo userInfo = new UserInfo();
        userInfo.email = user.getEmail();
        userInfo.headPic = user.getPortrait();
        userInfo.mobile = user.getMobile();
        userInfo.realName = user.getRealName();
        userInfo.tel = user.getMobile();
        userInfo.userCode = String.valueOf(user.getId());
        userInfo.userName = user.getName();
        userInfo.deleted = String.valueOf(user.getDeleted());

        // 1男 2女
        userInfo.sex = TextUtils.equals(user.getSex(), "1") ? 1 : 2;

        try {
            Tracker.getInstance().setUser(userInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void collect(int itemId) {
        try {
            Tracker.getInstance().collect(MODULE_NAME, String.valueOf(itemId), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void disCollect(int itemId) {
        try {
            Tracker.getInstance().disCollect(MODULE_NAME, String.valueOf(itemId), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showItem(int itemId) {
        try {
            Tracker.getInstance().showItem(MODULE_NAME, String.valueOf(itemId), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The detail variants pass the caller's detailId as the third argument; the other events pass
     * null there, and share passes null for both trailing arguments.
     */
    public static void showDetail(int itemId, String detailId) {
        try {
            Tracker.getInstance().showDetail(MODULE_NAME, String.valueOf(itemId), detailId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void disDetail(int itemId, String detailId) {
        try {
            Tracker.getInstance().disDetail(MODULE_NAME, String.valueOf(itemId), detailId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void share(int itemId) {
        try {
            Tracker.getInstance().share(MODULE_NAME, String.valueOf(itemId), null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void senComment(int itemId) {
        try {
            Tracker.getInstance().addComment(MODULE_NAME, String.valueOf(itemId), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void like(int itemId) {
        try {
            Tracker.getInstance().like(MODULE_NAME, String.valueOf(itemId), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void disLike(int itemId) {
        try {
            Tracker.getInstance().disLike(MODULE_NAME, String.valueOf(itemId), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
