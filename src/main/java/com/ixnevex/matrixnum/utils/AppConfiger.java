/*
 * Keeps one app-wide AppConfig.Config in a lazily created singleton. The config is cached in
 * memory and persisted as Gson JSON in SharedPreferences under a fixed file name and key.
 * saveConfig updates memory at once and writes to disk on an io thread. getConfig returns the
 * cached value and reads and parses the stored JSON only while nothing is cached.
 */
package com.ixnevex.matrixnum.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.pelnelix.ventures.devkit.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class AppConfiger {

    private static final String SP_NAME = "matrix_news_config";
    private static final String CONFIG = "config";

    private AppConfig.Config mConfig;

    private AppConfiger() {
    }

    /**
     * Holder idiom: INSTANCE is built when getInstance first touches this class, and the JVM's
     * class initialization makes that creation happen once.
     */
    private static class SingletonHolder {

        private final static AppConfiger INSTANCE = new AppConfiger();

    }

    public static AppConfiger getInstance() {
        return SingletonHolder.INSTANCE;
    }


    public void saveConfig(Context context, AppConfig.Config mConfig) {
        // The in-memory copy is set before the background write, so getConfig returns the new
        // value even before the disk write finishes.
        this.mConfig = mConfig;
        Observable.create(emitter -> {
            Gson gson = new Gson();
            String json = gson.toJson(mConfig);
            SharedPreferencesUtils.putString(context, SP_NAME, CONFIG, json);
            emitter.onNext(true);
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(o -> {
            LogUtils.d("info", "save complete ");
        });

    }


    public AppConfig.Config getConfig(Context context) {
        // Only the first read after process start hits SharedPreferences; later calls return the
        // cached object.
        if (mConfig == null) {
            String json = SharedPreferencesUtils.getString(context, SP_NAME, CONFIG);
            Gson gson = new Gson();
            mConfig = gson.fromJson(json, AppConfig.Config.class);
        }
        return mConfig;
    }

}
