// Plain stand-in for the original project's private casting (DLNA) module, which can't be had (casting is
// a device service, not rebuilt): init keeps the application context for its search screen.
package com.xw.dlnaplayer;

import android.content.Context;

public class VApplication {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context;
    }
}
