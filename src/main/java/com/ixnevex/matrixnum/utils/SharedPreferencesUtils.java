/*
 * Thin static helpers that store and read string values in a named, app-private SharedPreferences
 * file.
 */
package com.ixnevex.matrixnum.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {

    private static SharedPreferences.Editor getEditor(Context context, String fileName) {
        SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return preferences.edit();
    }

    private static SharedPreferences getSharePreference(Context context, String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String name, String key, String value) {
        SharedPreferences.Editor editor = getEditor(context, name);
        // apply() makes the value visible in memory at once and writes it to disk asynchronously.
        editor.putString(key, value).apply();
    }

    public static String getString(Context context, String name, String key) {
        SharedPreferences sharedPreference = getSharePreference(context, name);
        // A missing key returns an empty string, not null.
        return sharedPreference.getString(key, "");
    }

}
