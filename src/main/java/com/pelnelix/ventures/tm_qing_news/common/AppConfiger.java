/*
 * Holds one process-wide AppConfig.Config, kept in memory and stored as JSON in SharedPreferences.
 * saveConfig updates memory and two ServerConfig aliases at once, then writes to storage on an IO
 * thread. getConfig reads storage only while nothing is cached.
 */
package com.pelnelix.ventures.tm_qing_news.common;

import android.content.Context;

import com.google.gson.Gson;
import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.pelnelix.ventures.devkit.utils.LogUtils;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import me.bravanex.android.devkit.utils.SPEditor;

public class AppConfiger {

    private static final String SP_NAME = "tm_qing_news_config";
    private static final String CONFIG = "config";

    private AppConfig.Config mConfig;

    public static AppConfiger getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void saveConfig(Context context, AppConfig.Config config) {
        mConfig = config;
        ServerConfig.topAlias = config.topAlias;
        ServerConfig.themeAlias = config.themeAlias;
        // The Gson serialisation and the SharedPreferences write run on Schedulers.io(), so
        // saveConfig returns before the data is stored. Callers in the same process still see the
        // new config at once through mConfig.
        Observable.create(emitter -> {
            String json = new Gson().toJson(config);
            new SPEditor(context, SP_NAME)
                    .beginTransaction()
                    .put(CONFIG, json)
                    .apply();
            emitter.onNext(true);
        })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(o -> {
                    LogUtils.d("save", "save complete ");
                });
    }

    public AppConfig.Config getConfig(Context context) {
        if (mConfig == null) {
            String json = new SPEditor(context, SP_NAME).getString(CONFIG);
            mConfig = new Gson().fromJson(json, AppConfig.Config.class);
        }
        // When nothing could be parsed, a new empty Config is returned but not cached, so the next
        // call reads storage again.
        return mConfig == null ? new AppConfig.Config() : mConfig;
    }

    private AppConfiger() {

    }

    private static class SingletonHolder {
        private static final AppConfiger INSTANCE = new AppConfiger();
    }
}
