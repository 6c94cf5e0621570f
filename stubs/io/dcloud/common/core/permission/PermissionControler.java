package io.dcloud.common.core.permission;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

/**
 * Stand-in for the uni-app runtime's permission helper: asks the platform; the answer reaches the
 * activity, which forwards it to the modules.
 */
public class PermissionControler {
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
