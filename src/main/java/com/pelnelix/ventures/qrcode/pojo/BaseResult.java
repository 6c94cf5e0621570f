/*
 * Response envelope mapped by Gson: a numeric code, a message and the show_msg text.
 */
package com.pelnelix.ventures.qrcode.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * Common response envelope.
 */
public class BaseResult {
    @SerializedName("code")
    public int code;
    @SerializedName("msg")
    public String msg;
    @SerializedName("show_msg")
    public String showMsg;
}
