/*
 * Keeps one process-wide FloatShow configuration, cached in memory and saved as Gson JSON in the
 * "tm_qing_news_float_config" preferences file. Saving replaces the cache at once and writes to
 * disk on an IO thread. Reading loads from preferences only while the cache is empty.
 */
package com.pelnelix.ventures.tm_qing_news.common;

import android.content.Context;

import com.google.gson.Gson;
import com.pelnelix.ventures.devkit.utils.LogUtils;
import com.pelnelix.ventures.tm_qing_news.pojo.FloatShow;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import me.bravanex.android.devkit.utils.SPEditor;

public class FloatManager {

    private static final String SP_NAME = "tm_qing_news_float_config";
    private static final String CONFIG = "float_config";

    private FloatShow mFloatShow;

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and JVM class initialization
     * makes that single construction visible to every thread.
     */
    private static class SingletonHolder {
        private static final FloatManager INSTANCE = new FloatManager();
    }

    public static FloatManager getInstance() {
        return FloatManager.SingletonHolder.INSTANCE;
    }


    public void saveFloatConfig(Context context, FloatShow floatShow) {
        // The cache is set before the background write, so a getFloatConfig call right after
        // saving returns the new object even if the write has not run yet.
        mFloatShow = floatShow;
        Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            String float_tostring = new Gson().toJson(floatShow);
            new SPEditor(context, SP_NAME).beginTransaction()
                    .put(CONFIG, float_tostring)
                    .apply();
            emitter.onNext(true);
        })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(aBoolean -> LogUtils.d("save", "save complete "));
    }

    public FloatShow getFloatConfig(Context context) {
        if (mFloatShow == null) {
            String string = new SPEditor(context, SP_NAME).getString(CONFIG);
            mFloatShow = new Gson().fromJson(string, FloatShow.class);
        }
        // When parsing gave null, callers get a fresh default FloatShow that is not cached, so the
        // next call reads the preferences again.
        return mFloatShow == null ? new FloatShow() : mFloatShow;
    }
}
