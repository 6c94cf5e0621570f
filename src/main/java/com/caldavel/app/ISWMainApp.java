package com.caldavel.app;

import com.ixnevex.fc.android.sdk.core.FcSdk;
import com.ixnevex.fc.android.sdk.core.share.ShareX;

import io.dcloud.application.DCloudApplication;

/**
 * Application entry point; onCreate starts the libraries with the settings file.
 */
public class ISWMainApp extends DCloudApplication {


    @Override
    public void onCreate() {
        super.onCreate();
        FcSdk.getInstance().init(this);
        new AppSettings(this).apply();
        ShareX.Companion.init(this);
    }

}
