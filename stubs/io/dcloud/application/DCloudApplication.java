package io.dcloud.application;

import android.app.Application;

/**
 * Stand-in for the uni-app runtime's Application base class (the runtime is not served by any
 * registry). The runtime's own start-up work is not rebuilt: it is a plain Application.
 */
public class DCloudApplication extends Application {
}
