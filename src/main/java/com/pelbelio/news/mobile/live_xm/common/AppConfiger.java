/*
 * Keeps one process-wide AppConfig.Config in memory and stores it as Gson JSON under the "config"
 * key of the "tm_biz_live_config" store. saveConfig replaces the cached value at once and writes
 * it on an io thread. getConfig returns the cached value, loading it from storage when first
 * needed, and falls back to a new empty Config when nothing is stored. isSassV2 reads liveVersion
 * from that result.
 */
package com.pelbelio.news.mobile.live_xm.common;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.pelnelix.ventures.devkit.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import me.bravanex.android.devkit.utils.SPEditor;

public class AppConfiger {
    private static final String SP_NAME = "tm_biz_live_config";
    private static final String CONFIG = "config";

    private AppConfig.Config mConfig;

    private AppConfiger() {
    }


    /**
     * Holder class: INSTANCE is created when getInstance first touches it.
     */
    private static class SingletonHolder {
        private static final AppConfiger INSTANCE = new AppConfiger();
    }


    public static AppConfiger getInstance() {
        return SingletonHolder.INSTANCE;
    }


    public void saveConfig(final Context context, AppConfig.Config config) {
        // Cached before the write starts, so getConfig returns the new value even while the io
        // write is still pending.
        mConfig = config;
        Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            String configString = new Gson().toJson(config);
            SPEditor write = new SPEditor(context, SP_NAME);
            write.beginTransaction()
                    .put(CONFIG, configString).apply();
            emitter.onNext(true);
        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        LogUtils.d("AppConfiger", "save complete ");
                    }
                });
    }


    public AppConfig.Config getConfig(Context context) {
        if (mConfig == null) {
            try {
                SPEditor read = new SPEditor(context, SP_NAME);
                String configString = read.getString(CONFIG);
                // Missing or empty stored text leaves mConfig null, so the next call reads storage
                // again.
                if (!TextUtils.isEmpty(configString)) {
                    mConfig = new Gson().fromJson(configString, AppConfig.Config.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (mConfig != null) {
            return mConfig;
        }
        // This default is not cached: every call with nothing stored returns a fresh object, and
        // edits to it are lost.
        return new AppConfig.Config();

    }


    public boolean isSassV2(Context context) {
        AppConfig.Config config = getConfig(context);
        // The match is exact and case-sensitive: "V2" gives true, while "v2" or a null liveVersion
        // gives false.
        return config != null && !TextUtils.isEmpty(config.liveVersion) && config.liveVersion.equals("V2");
    }
}
