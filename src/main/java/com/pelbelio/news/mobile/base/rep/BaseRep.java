/*
 * Gson fills code, msg and the typed data payload from same-named JSON keys; each subclass fixes
 * T.
 */
package com.pelbelio.news.mobile.base.rep;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope of the videoa01 live answers.
 */
public class BaseRep<T> {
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
