/*
 * Stores and reads one string code per plate id in its own SharedPreferences file.
 */
package com.pelnelix.ventures.tm_qing_news.common;

import android.content.Context;

import me.bravanex.android.devkit.utils.SPEditor;

public class AuthCodeUtils {

    private static final String SP_NAME = "tm_qing_news_auth";

    public static void saveCode(Context context, int plateId, String code) {
        StringBuilder sb = new StringBuilder();
        // The key is "auth_" followed by the id, for example plate 12 is stored under "auth_12".
        // getCode builds the same key.
        sb.append("auth_").append(plateId);
        new SPEditor(context, SP_NAME)
                .beginTransaction()
                .put(sb.toString(), code)
                .apply();
    }

    public static String getCode(Context context, int plateId) {
        StringBuilder sb = new StringBuilder();
        sb.append("auth_").append(plateId);
        return new SPEditor(context, SP_NAME)
                .getString(sb.toString());
    }
}
