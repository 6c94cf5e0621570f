/*
 * Reads and writes single strings in a named private preferences file; apply() writes in the
 * background, and a key never written reads back as the empty default.
 */
package com.ixnevex.tvlive2.utils;

import android.content.Context;

public class SharedPreferencesUtils {

    public static void putString(Context context, String spName, String key, String value) {
        context.getSharedPreferences(spName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String spName, String key) {
        return context.getSharedPreferences(spName, Context.MODE_PRIVATE).getString(key, "");
    }
}
