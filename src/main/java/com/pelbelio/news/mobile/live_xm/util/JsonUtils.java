/*
 * Turns any object into a JSON string with Gson.
 */
package com.pelbelio.news.mobile.live_xm.util;

import com.google.gson.Gson;

public class JsonUtils {

    public static String toJson(Object object) {
        // A new Gson with default settings is built on each call.
        return new Gson().toJson(object);
    }
}
