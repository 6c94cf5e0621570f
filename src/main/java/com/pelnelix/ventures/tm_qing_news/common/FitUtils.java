package com.pelnelix.ventures.tm_qing_news.common;

import android.os.Build;

/**
 * The phone maker, for the status bar calls that only some makers' systems have.
 */
public class FitUtils {

    public enum Brand {
        XIAO_MI, MEI_ZU, OTHER
    }

    public static Brand getBrand() {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        if (manufacturer.contains("xiaomi")) return Brand.XIAO_MI;
        if (manufacturer.contains("meizu")) return Brand.MEI_ZU;
        return Brand.OTHER;
    }
}
