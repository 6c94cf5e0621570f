/*
 * Keeps an in-memory list of search keywords, newest first and without duplicates, and persists it
 * as a JSON string array in shared preferences. The single shared instance's cache is filled by
 * loadRecord, grown by add2Cache, and written back by save or wiped by clear.
 */
package com.pelnelix.ventures.tm_qing_news.common;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.pelnelix.ventures.devkit.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.bravanex.android.devkit.utils.SPEditor;

public class SearchRecorder {

    private static class SingletonHolder {
        private final static SearchRecorder INSTANCE = new SearchRecorder();
    }

    public static SearchRecorder getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private SearchRecorder() {
    }

    private final static String SP_NAME = "tm_qing_news";
    private final static String KEY = "search_recorder";

    private List<String> cache = new ArrayList<>();

    private Disposables disposables = new Disposables();

    public List<String> getCache() {
        return cache;
    }

    public Observable<List<String>> loadRecord(Context context) {
        // The cache is emptied when loadRecord is called, but reading and parsing run only on
        // subscribe; the emitted value is the shared list itself, not a copy, and unparseable JSON
        // leaves it empty.
        cache.clear();
        return Observable.create(emitter -> {
            String records = new SPEditor(context, SP_NAME).getString(KEY);
            if (!TextUtils.isEmpty(records)) {
                try {
                    String[] strs = new Gson().fromJson(records, String[].class);
                    cache.addAll(Arrays.asList(strs));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            emitter.onNext(cache);
        });
    }

    public void save(Context context) {
        String result = new Gson().toJson(cache);
        write(context, result);
    }

    public void clear(Context context) {
        cache.clear();
        write(context, "");
    }

    private void write(Context context, String records) {
        // Writes run on Schedulers.single(), so saves and clears reach storage in call order;
        // clear stores an empty string, which loadRecord treats as no records.
        Disposable disposable = Observable.create(emitter -> {
            new SPEditor(context, SP_NAME)
                    .beginTransaction()
                    .put(KEY, records)
                    .apply();
            emitter.onNext(true);
        }).subscribeOn(Schedulers.single())
                .observeOn(Schedulers.io())
                .subscribe(aBoolean -> {
                    LogUtils.i("info", "SearchRecorder save complete");
                });
        disposables.add(disposable);
    }

    public void add2Cache(String record) {
        // An exact duplicate is ignored and not moved; a new keyword goes to the front, so [b, a]
        // plus c gives [c, b, a].
        for (String data : cache) {
            if (TextUtils.equals(data, record)) {
                return;
            }
        }

        if (cache.isEmpty()) {
            cache.add(record);
        } else {
            cache.add(0, record);
        }
    }

}
