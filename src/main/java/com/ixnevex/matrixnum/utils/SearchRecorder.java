/*
 * Keeps one in-memory list of search keywords, newest first, and stores it as a JSON string array
 * under a fixed key in a named preferences file. loadRecord rebuilds the list from storage when
 * its Observable is subscribed. add2Cache changes only memory, save writes the whole list, and
 * clear empties both memory and storage.
 */
package com.ixnevex.matrixnum.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.pelnelix.ventures.devkit.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.bravanex.android.devkit.utils.SPEditor;

public class SearchRecorder {

    private SearchRecorder() {}

    /**
     * The holder class is loaded on the first getInstance call, so the single instance is created
     * lazily.
     */
    private static class SingletonHolder {
        private static final SearchRecorder INSTANCE = new SearchRecorder();
    }

    public static SearchRecorder getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static final String SP_NAME = "matrix_super";
    private static final String KEY = "search_recorder";

    /**
     * The same list object is returned by getCache and emitted by loadRecord, so every caller
     * shares and mutates one list.
     */
    private List<String> cache = new ArrayList<>();
    private Disposables disposables = new Disposables();

    public List<String> getCache() {
        return cache;
    }

    public Observable<List<String>> loadRecord (Context context) {
        // The list is cleared at call time, but it is refilled only when the Observable is
        // subscribed, so it reads as empty in between. The emitter sends one onNext and never
        // onComplete.
        cache.clear();
        return Observable.create(emitter -> {
            String json = new SPEditor(context, SP_NAME).getString(KEY);
            if (!TextUtils.isEmpty(json)) {
                try {
                    // If the stored JSON fails to parse, the exception is caught and the list
                    // stays empty.
                    String[] s = new Gson().fromJson(json, String[].class);
                    cache.addAll(Arrays.asList(s));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            emitter.onNext(cache);
        });
    }

    public void save(Context context) {
        String json = new Gson().toJson(cache);
        write(context, json);
    }

    public void clear(Context context) {
        cache.clear();
        write(context, "");
    }

    private void write(Context context, String json) {
        // Writes run on the single-thread scheduler, so successive saves and clears reach storage
        // in call order.
        Disposable disposable = Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            new SPEditor(context, SP_NAME).beginTransaction()
                    .put(KEY, json)
                    .apply();
            emitter.onNext(true);
        }).subscribeOn(Schedulers.single())
                .observeOn(Schedulers.io())
                .subscribe(aBoolean -> {
                    LogUtils.i("info", "SearchRecorder save complete");
                });
        disposables.add(disposable);
    }

    public void add2Cache(String keyword) {
        // A keyword already present (exact, case-sensitive match) is not moved to the front. The
        // call simply returns.
        for (String k : cache) {
            if (TextUtils.equals(k, keyword)) {
                return;
            }
        }
        // Both branches place the keyword at index 0. The list has no size cap here.
        if (cache.isEmpty()) {
            cache.add(keyword);
        } else {
            cache.add(0, keyword);

        }
    }
}
