package com.caldavel.app;

import io.dcloud.application.DCloudApplication;

/**
 * Application entry point; onCreate only runs the base class setup.
 */
public class ISWMainApp extends DCloudApplication {


    @Override
    public void onCreate() {
        super.onCreate();
    }

}
