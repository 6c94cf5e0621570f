package com.ixnevex.matrixnum.utils;

import com.pelnelix.ventures.devkit.TmDevkit;
import com.pelnelix.ventures.devkit.utils.UUIDUtils;

/**
 * This device's id, as devkit keeps it.
 */
public class DeviceIdUtils {
    public static String getDeviceId() {
        return UUIDUtils.getDeviceUUID(TmDevkit.getContext());
    }
}
