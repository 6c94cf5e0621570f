/*
 * Static helpers for app-wide values. getServerConfig copies five keys from the SDK Config into a
 * new ServiceConfigResp, and getToken returns the logged-in user's token.
 */
package com.pelbelio.news.mobile.live_xm.common;

import com.pelbelio.news.mobile.live_xm.pojo.ServiceConfigResp;
import com.ixnevex.fc.android.sdk.core.config.Config;
import com.ixnevex.fc.android.sdk.core.user.User;
import com.ixnevex.fc.android.sdk.core.user.UserManager;

public class Constance {

    public static final String LOAD_URL = "load_url";

    /**
     * Builds a new object on each call, so the values reflect Config at call time.
     */
    public static ServiceConfigResp getServerConfig() {
        ServiceConfigResp serviceConfigResp = new ServiceConfigResp();
        serviceConfigResp.plantId = Config.getInstance().getString("plate_id");
        serviceConfigResp.livePlantId = Config.getInstance().getString("live_plate_id");
        serviceConfigResp.videoPlantId = Config.getInstance().getString("video_plate_id");
        serviceConfigResp.video_float_play = Config.getInstance().getString("video_float_play");
        serviceConfigResp.video_full_screen = Config.getInstance().getString("video_full_screen");
        return serviceConfigResp;
    }

    public static String getToken() {
        User user = UserManager.getInstance().getUser();
        if (user != null) {
            return user.getToken();
        }
        // null when UserManager has no current user.
        return null;
    }
}
