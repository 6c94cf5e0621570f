package io.dcloud.feature.uniapp.common;

import io.dcloud.feature.uniapp.UniSDKInstance;

/**
 * Stand-in for the uni-app runtime: base of the native modules. The runtime sets the instance
 * (whose context is the hosting activity) and forwards permission results and the activity's
 * destruction.
 */
public class UniModule {
    protected UniSDKInstance mUniSDKInstance;

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onActivityDestroy() {
    }
}
