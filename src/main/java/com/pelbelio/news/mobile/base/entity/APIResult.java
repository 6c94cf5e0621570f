package com.pelbelio.news.mobile.base.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope of the fcvideo answers: code, message and the payload.
 */
public class APIResult<T> {
    @SerializedName("code")
    public int code;
    @SerializedName("msg")
    public String msg;
    @SerializedName("data")
    public T data;

    public T getData() {
        return data;
    }
}
