/*
 * Holds a parsed reply: code and messages as typed fields, with data left as a raw JsonElement so
 * the caller can read any JSON shape.
 */
package com.pelbelio.news.mobile.live_xm.pojo;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

public class AddVideoCommentRes {
    @SerializedName("code")
    public int code;
    @SerializedName("msg")
    public String msg;
    @SerializedName("show_msg")
    public String showMsg;
    @SerializedName("data")
    public JsonElement data;
}
