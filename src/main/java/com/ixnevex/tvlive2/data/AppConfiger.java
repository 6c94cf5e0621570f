/*
 * Keeps one process-wide AppConfig.Config in memory, saving it as Gson JSON to a SharedPreferences
 * file on an IO thread and reading it back lazily while the cache is null. saveConfig updates the
 * cache first, so getConfig returns the new value even before the write finishes.
 */
package com.ixnevex.tvlive2.data;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixnevex.tvlive2.utils.SharedPreferencesUtils;
import com.pelnelix.ventures.devkit.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * @titile: 静态全局存储
 */
public class AppConfiger {
    private static final String SP_NAME = "tv_radio_config";
    private static final String CONFIG = "config";
    private AppConfig.Config mConfig;

    /**
     * The JVM creates INSTANCE only when getInstance first touches this holder class, and class
     * initialization runs once.
     */
    private static class SingletonHolder {
        private static final AppConfiger INSTANCE = new AppConfiger();
    }

    private AppConfiger() {
    }

    public static AppConfiger getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void saveConfig(Context context, AppConfig.Config config) {
        // The cache is set before the asynchronous write, so reads on any later call see the new
        // config at once.
        mConfig = config;
        Observable.create(emitter -> {
            Gson gson = new Gson();
            String json = gson.toJson(config);
            SharedPreferencesUtils.putString(context, SP_NAME, CONFIG, json);
            emitter.onNext(true);
        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(b-> LogUtils.d("AppConfiger","save complete "));

    }

    public AppConfig.Config getConfig(Context context) {
        // The result stays null when nothing is stored, the stored string is empty, or parsing
        // throws, since the exception is only printed.
        if (mConfig == null) {
            try {
                String json = SharedPreferencesUtils.getString(context, SP_NAME, CONFIG);
                if (!TextUtils.isEmpty(json)) {
                    Gson gson = new Gson();
                    mConfig = gson.fromJson(json, AppConfig.Config.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mConfig;
    }

}
