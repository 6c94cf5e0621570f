/*
 * Static helpers that read facts about the host app and device: its label, its icon as a Drawable
 * or a Bitmap, and whether list videos should play automatically. The label and the icon Drawable
 * are cached in static fields after the first successful lookup. Any lookup failure is caught and
 * returns null.
 */
package com.pelnelix.ventures.tm_qing_news.common;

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

public class AppInfoUtils {

    private static String appName;
    private static Drawable appBitmap;


    public static String getAppName(Context context) {
        // An empty or null cached name counts as not cached, so the lookup repeats until it yields
        // a non-empty label.
        if (!TextUtils.isEmpty(appName)) {
            return appName;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            // If labelRes is 0 the resource lookup throws, the exception is caught, and the method
            // returns null without caching anything.
            appName = context.getResources().getString(labelRes);
            return appName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Drawable getAppBitmap(Context context) {
        if (appBitmap != null) {
            return appBitmap;
        }

        try {
            PackageManager pm = context.getApplicationContext().getPackageManager();
            ApplicationInfo applicationInfo = pm.getApplicationInfo(context.getPackageName(), 0);
            appBitmap = applicationInfo.loadIcon(pm);
            return appBitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Bitmap getBitmap(Context context) {
        if (context == null) {
            return null;
        }
        try {
            Drawable icon = context.getApplicationContext().getPackageManager().getApplicationIcon(context.getApplicationContext().getPackageName());

            // Below Android O the icon is cast straight to BitmapDrawable. If the cast fails, the
            // catch below returns null.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                return ((BitmapDrawable) icon).getBitmap();
            } else if (icon instanceof BitmapDrawable) {
                return ((BitmapDrawable) icon).getBitmap();
            } else if (icon instanceof AdaptiveIconDrawable) {
                // An adaptive icon has no bitmap of its own, so it is drawn onto a new ARGB_8888
                // bitmap of its intrinsic size. On O and above, icons that are neither kind fall
                // through to null.
                Bitmap bitmap = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                icon.draw(canvas);
                return bitmap;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 列表视频是否自动播放
     *
     * @param context
     * @return true 自动播放 ，false 点击后播放
     */
    public static boolean getVideoAutoPlay(Context context) {
        if (context != null) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager != null) {
                NetworkInfo info = manager.getActiveNetworkInfo();
                // Autoplay needs all three at once: an active network, of type WIFI, and the SDK
                // list-video autoplay flag. Mobile data or no connection always gives false.
                if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI && Config.getInstance().getListVideoAutoPlay()) {
                    return true;
                }
            }
        }
        return false;
    }
}
