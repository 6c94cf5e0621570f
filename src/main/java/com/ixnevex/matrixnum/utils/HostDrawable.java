package com.ixnevex.matrixnum.utils;

/**
 * The host name that the app config names for this app's own images ("check_host_name").
 */
public class HostDrawable {
    private static String hostName;

    public static void setHostName(String name) {
        hostName = name;
    }
}
