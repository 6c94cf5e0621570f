/*
 * Adds a typed payload under "data" to BaseResult's status fields.
 */
package com.pelbelio.news.mobile.live_xm.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope with a payload.
 */
public class ApiRes<T> extends BaseResult {
    @SerializedName("data")
    public T data;
}
