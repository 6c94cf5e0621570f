package com.pelnelix.ventures.devkit;

import com.pelnelix.ventures.devkit.pojo.AppConfig;

import io.reactivex.Observable;

/**
 * The app's remote config on the backend (fcinformation/AppConfig/getConf).
 */
public class ServerConfig {
    /**
     * The app's own config entry.
     */
    private static final int CONFIG_ID = 1;

    /**
     * Emits the config under "data". Building the service and an answer without data both end in
     * onError, so callers keep what they had.
     */
    public static Observable<AppConfig> getAppConfig() {
        return Observable.defer(() -> DevApi.getService().getAppConfig(CONFIG_ID))
                .map(result -> result.getData());
    }
}
