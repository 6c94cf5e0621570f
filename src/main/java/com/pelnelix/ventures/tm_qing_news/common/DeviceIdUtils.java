package com.pelnelix.ventures.tm_qing_news.common;

import com.ixnevex.tmkit.dev.track2.TrackUtils;

/**
 * The device id that web pages are given: one id for the run of the app.
 */
public class DeviceIdUtils {

    private static String deviceId;

    public static synchronized String getDeviceId() {
        if (deviceId == null) {
            deviceId = TrackUtils.createUUID();
        }
        return deviceId;
    }
}
