package com.pelbelio.news.mobile.live_xm.video.utils;

import com.pelnelix.ventures.devkit.pojo.AppConfig;

/**
 * Answer of VideoUtils.initConfig: the remote app config, or that it could not be had.
 */
public interface ConfigCallBack {
    void onSuccess(AppConfig.Config config);

    void onFailder();
}
