/*
 * Static helpers that change an Activity window's status bar: its background color, whether
 * content lays out beneath it, and whether its icons are dark or light. The color and translucency
 * methods rewrite window flags and the decor view's whole system UI visibility, then ask the first
 * content child to re-apply insets, so calling them after an icon-mode method resets the icon
 * mode. Icon mode is chosen by the brand FitUtils reports: reflection on vendor window attributes,
 * or the standard light-status-bar flag.
 */
package com.pelbelio.news.mobile.live_xm.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.view.ViewCompat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtils {

    /**
     * 设置状态栏颜色
     */
    public static void setStatusBarColor(Activity activity, int statusColor) {
        // FLAG_TRANSLUCENT_STATUS must be cleared or the system keeps drawing its own scrim and
        // the chosen color is not shown; visibility is then set to SYSTEM_UI_FLAG_VISIBLE, which
        // is 0 and so clears every other flag.
        Window window = activity.getWindow();
        // 取消透明状态栏
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // 添加Flag把状态栏设为可绘制模式
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // 设置状态栏颜色
        window.setStatusBarColor(statusColor);
        // 设置状态栏字体为浅色
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

        // 设置根布局的参数
        ViewGroup rootView = window.findViewById(Window.ID_ANDROID_CONTENT);
        // The first child is the layout given to setContentView and is null before one is set;
        // re-applying insets lets fitsSystemWindows views re-pad after the flag changes.
        View parent = rootView.getChildAt(0);
        if (parent != null) {
            ViewCompat.requestApplyInsets(parent);
        }
    }

    /**
     * 隐藏状态栏
     */
    public static void hideStatusBar(Activity activity) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // The bar stays visible with its color; content just lays out beneath it, and
        // LAYOUT_STABLE keeps the insets fixed.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * 状态栏透明，适合沉浸式效果
     */
    public static void translucentStatusBar(Activity activity, boolean hideStatusBarBackground) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // True gives a fully transparent bar with content beneath it; false gives the system's
        // translucent scrim, with visibility reset to 0.
        if (hideStatusBarBackground) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
            // 布局延伸到状态栏下方
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 设置状态栏字体为浅色
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }

        // 设置根布局的参数
        ViewGroup rootView = window.findViewById(Window.ID_ANDROID_CONTENT);
        View parent = rootView.getChildAt(0);
        if (parent != null) {
            ViewCompat.requestApplyInsets(parent);
        }
    }

    /**
     * 创建一个状态栏颜色Bitmap
     */
    public static Bitmap createColorBitmap(String color, int width, int height) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, and
        // createBitmap throws for a zero or negative size.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.parseColor(color));
        return bitmap;
    }

    /**
     * 状态栏图标变成深色
     */
    public static void setStatusBarLightMode(Window window) {
        // Nothing changes below API 23, where the light-status-bar flag does not exist; XIAO_MI
        // sets both the vendor and the standard flags, MEI_ZU only the vendor field.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        // 设置状态栏图标为深色
        FitUtils.Brand brand = FitUtils.getBrand();
        if (brand == FitUtils.Brand.XIAO_MI) {
            setStatusBarLightModeMIUI(window, true);
        } else if (brand == FitUtils.Brand.MEI_ZU) {
            setStatusBarLightModeFlyMe(window, true);
        } else {
            setStatusBarLightModeOrigin(window, true);
        }
    }

    /**
     * 状态栏图标变成浅色
     */
    public static void setStatusBarDarkMode(Window window) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        // 设置状态栏图标为浅色
        FitUtils.Brand brand = FitUtils.getBrand();
        if (brand == FitUtils.Brand.XIAO_MI) {
            setStatusBarLightModeMIUI(window, false);
        } else if (brand == FitUtils.Brand.MEI_ZU) {
            setStatusBarLightModeFlyMe(window, false);
        } else {
            setStatusBarLightModeOrigin(window, false);
        }
    }

    /**
     * 设置通知栏字体、图标的颜色（MeiZu）
     */
    private static boolean setStatusBarLightModeFlyMe(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The bit is a static constant, hence getInt(null); it is set or cleared in this
                // window's meizuFlags and applied by setAttributes, and a missing field leaves the
                // window unchanged and returns false.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * 设置状态栏字体图标为深色（MIUI）
     *
     * @param window       需要设置的窗口
     * @param lightStatusBar 是否把状态栏字体及图标颜色设置为深色
     * @return boolean 成功执行返回true
     */
    private static boolean setStatusBarLightModeMIUI(Window window, boolean lightStatusBar) {
        boolean result = false;
        if (window != null) {
            Class clazz = window.getClass();
            try {
                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                // setExtraFlags takes a value and a mask: passing the flag as both sets the bit,
                // while 0 with the flag as mask clears only that bit.
                int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (lightStatusBar) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//黑色字体
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
                }
                result = true;

                // Reached only after the reflective call succeeded, keeping the standard flag in
                // step with the vendor one.
                setStatusBarLightModeOrigin(window, lightStatusBar);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 设置状态栏图标颜色
     * @param window 需要设置的窗口
     * @param lightStatusBar 是否把状态栏图标颜色设置为深色
     */
    private static void setStatusBarLightModeOrigin(Window window, boolean lightStatusBar) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decorView = window.getDecorView();
        // Only the LIGHT_STATUS_BAR bit (0x2000) changes; for example vis 0x2400 with false
        // becomes 0x0400, and the XOR runs only when the bit is set, so it always clears.
        int vis = decorView.getSystemUiVisibility();
        if (lightStatusBar) {
            if ((vis & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) == 0) {
                vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        } else {
            if ((vis & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0) {
                vis ^= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        }
        decorView.setSystemUiVisibility(vis);
    }

}
