/*
 * Holds a function name and an int callback flag, both read by Gson.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * 分享
 */

public class ShapeJs {
    @SerializedName("functionName")
    public String functionName;
    @SerializedName("isCallback")
    public int isCallback;
}
