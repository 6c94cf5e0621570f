/*
 * Runs the module's one-time startup. It initialises the devkit and its HTTP client, reads a track
 * id and a host name from Config, starts tracking and user tracking, and then starts remote
 * configuration loads. The static sIsInit flag makes later calls do nothing.
 */
package com.ixnevex.matrixnum.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.ixnevex.fc.android.sdk.core.config.Config;
import com.ixnevex.tmkit.dev.track2.Tracker;
import com.pelnelix.ventures.devkit.ServerConfig;
import com.pelnelix.ventures.devkit.TmDevkit;
import com.pelnelix.ventures.devkit.network.TmOkClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MatrixnumUtis {
    private static final String TRACK_ID_NAME = "android_track_id";
    private static boolean sIsInit;
    public static void initModule(Context context) {
        // sIsInit is set only after every step returns, so if a step throws, the next call runs
        // the whole startup again.
        if (!sIsInit) {
            TmDevkit.init(context);
            TmOkClient.debugEnable(true);
            String trackId = null;
            // Config read failures are only printed. trackId then stays null and Tracker.init
            // still runs with it.
            try {
                trackId = Config.getInstance().getString(TRACK_ID_NAME);
                String hostName = Config.getInstance().getString("check_host_name");
                if (!TextUtils.isEmpty(hostName)) {
                    HostDrawable.setHostName(hostName);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Tracker.init(context, trackId);
            Track.setUser(context);
            loadConfig(context);
            MediaGetConfig.getConfig();
            MediaGetConfig.getSpace(context);
          sIsInit = true;
        }
    }

    @SuppressLint("CheckResult")
    private static void loadConfig(Context context) {
        // The config is fetched on the io scheduler and saved on the main thread after initModule
        // has returned. A null response is ignored, and a non-empty saasDomain overrides
        // TmOkClient.SAAS_V2 for later requests. Errors are only printed.
        ServerConfig.getAppConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(appConfig -> {
                    if (null == appConfig || null == appConfig.config) {
                        return;
                    }
                    AppConfiger.getInstance().saveConfig(context, appConfig.config);
                    if (!TextUtils.isEmpty(appConfig.config.saasDomain)) {
                        TmOkClient.SAAS_V2  = appConfig.config.saasDomain;
                    }
                }, Throwable::printStackTrace);
    }

}
