package com.pelnelix.ventures.tm_qing_news.common;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * JSON of the web pages' bridge calls: null for text that is no JSON of the type.
 */
public class JsonUtils {

    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
