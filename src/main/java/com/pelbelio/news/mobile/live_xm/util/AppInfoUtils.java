/*
 * Looks up the app's label and launcher icon through the PackageManager, turns the icon into a
 * Bitmap, and decides whether list videos may autoplay. After the first successful lookup, the
 * label and icon are kept in static fields, and later calls return them without asking the
 * PackageManager again. getBitmap does not use that cache and queries the icon on every call.
 * getVideoAutoPlay combines the active network type with a flag read from the shared Config
 * singleton.
 */
package com.pelbelio.news.mobile.live_xm.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import com.ixnevex.fc.android.sdk.core.config.Config;

/**
 * AppInfo 辅助工具类
 */
public class AppInfoUtils {

    /**
     * Cached label; it stays empty until a lookup succeeds, so a failed lookup is tried again on
     * the next call.
     */
    private static String appName;
    /**
     * Cached icon, shared by every caller for the life of the process once a load has succeeded.
     */
    private static Drawable appBitmap;

    /**
     * 获取应用名称
     *
     * @return 应用名称
     */
    public static String getAppName(Context context) {

        if (!TextUtils.isEmpty(appName)) return appName;

        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            // Resolves the label through its resource id in the app's own resources. Any failure
            // here is caught below, which returns null and leaves the cache unset.
            appName = context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return appName;
    }

    /**
     * 获取应用图标
     *
     * @param context
     * @return 应用图标
     */
    public static Drawable getAppBitmap(Context context) {

        if (appBitmap != null) {
            return appBitmap;
        }

        try {
            PackageManager packageManager = context.getApplicationContext().getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            // If loading throws, appBitmap stays null, so this call returns null and the next call
            // tries again.
            appBitmap = applicationInfo.loadIcon(packageManager);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return appBitmap;

    }

    public static Bitmap getBitmap(Context context) {
        Bitmap bitmap = null;
        if (context == null) return null;

        Drawable drawable = null;
        try {
            PackageManager packageManager = context.getApplicationContext().getPackageManager();
            drawable = packageManager
                    .getApplicationIcon(context.getApplicationContext().getPackageName());
            // Before API 26 the icon is taken directly as a BitmapDrawable. From API 26 on, the
            // drawable's runtime type chooses the branch.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                return ((BitmapDrawable) drawable).getBitmap();
            } else if (drawable instanceof BitmapDrawable) {
                return ((BitmapDrawable) drawable).getBitmap();
            } else if (drawable instanceof AdaptiveIconDrawable) {
                // An adaptive icon has no backing bitmap, so it is drawn at its intrinsic size
                // onto a new ARGB_8888 bitmap through a Canvas.
                bitmap = Bitmap.createBitmap(
                        drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight(),
                        Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
                return bitmap;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached for any other drawable type and after any caught exception.
        return null;
    }

    /**
     * 判断列表中是否自动播放
     *
     * @return true - 自动播放
     */
    public static boolean getVideoAutoPlay(Context context) {
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetworkInfo != null) {
                    // Autoplay needs both an active Wi-Fi connection and the Config flag. A null
                    // context, a missing service or no active network all give false.
                    if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI
                            && Config.getInstance().getListVideoAutoPlay()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
