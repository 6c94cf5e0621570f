/*
 * Applies title-bar backgrounds and colors from the Config singleton to views. When secondConfig
 * is true, the values come from Config's typed fields (a bitmap and color ints); otherwise the
 * color strings secondHeadBg and secondHeadColor are read through Color.parseColor.
 */
package com.ixnevex.fc.android.sdk.core.util

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ixnevex.fc.android.sdk.core.config.Config

object CommonUtils {
    fun initTitleBar(activity: Activity, bgView: View) {
        if (Config.getInstance().secondConfig) {
            val titleBarBgBitmap = Config.getInstance().titleBarBgBitmap
            // A bitmap background is used only when titleBarType is 1 and the bitmap is non-null;
            // any other type, or a missing bitmap, falls back to titleBarColor.
            if (Config.getInstance().titleBarType == 1 && titleBarBgBitmap != null) {
                bgView.background = BitmapDrawable(activity.resources, titleBarBgBitmap)
                // 背景
            } else {
                bgView.setBackgroundColor(Config.getInstance().titleBarColor)
                // 纯色背景
            }
        } else {
            // This call has no try block, so an unparseable secondHeadBg string throws
            // IllegalArgumentException to the caller.
            bgView.setBackgroundColor(Color.parseColor(Config.getInstance().secondHeadBg))
        }
    }

    fun setTitleBarImageColor(imageView: ImageView) {
        // Parse failures are caught and printed, which leaves the view's existing tint unchanged.
        try {
            if (Config.getInstance().secondConfig) {
                imageView.setColorFilter(Config.getInstance().titleTextColor)
            } else {
                imageView.setColorFilter(Color.parseColor(Config.getInstance().secondHeadColor))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setTitleBarTextColor(text: TextView) {
        try {
            if (Config.getInstance().secondConfig) {
                text.setTextColor(Config.getInstance().titleTextColor)
            } else {
                text.setTextColor(Color.parseColor(Config.getInstance().secondHeadColor))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
