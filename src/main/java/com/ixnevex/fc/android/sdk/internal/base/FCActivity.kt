/*
 * Base activity that hides the support action bar once on creation and, on every resume, sets the
 * status bar light mode from the shared Config colour string when one is set.
 */
package com.ixnevex.fc.android.sdk.internal.base

import android.graphics.Color
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.ixnevex.fc.android.sdk.core.config.Config

import me.bravanex.android.sysbar.setStatusBarsLightMode

open class FCActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 隐藏actionBar
        supportActionBar?.hide()
    }

    override fun onResume() {
        super.onResume()
        val color = Config.getInstance().topStatusColor
        if (color.isNotEmpty()){
            val intColor = Color.parseColor(color)
            // Only pure white counts as light and alpha is not checked: "#FFFFFF" and "#00FFFFFF"
            // give true, while "#FFFFFE" gives false.
            val isLight = Color.red(intColor) == 0xFF
                    && Color.blue(intColor) == 0xFF
                    && Color.green(intColor) == 0xFF
            window.setStatusBarsLightMode(isLight)
        }
    }
}
