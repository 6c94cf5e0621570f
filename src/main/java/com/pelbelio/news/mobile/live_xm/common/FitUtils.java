package com.pelbelio.news.mobile.live_xm.common;

import android.os.Build;

/**
 * The phone makers whose status bars need their own calls (StatusBarUtils).
 */
public class FitUtils {

    public enum Brand {
        XIAO_MI, MEI_ZU, OTHER
    }

    public static Brand getBrand() {
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        if (maker.contains("xiaomi")) {
            return Brand.XIAO_MI;
        } else if (maker.contains("meizu")) {
            return Brand.MEI_ZU;
        }
        return Brand.OTHER;
    }
}
