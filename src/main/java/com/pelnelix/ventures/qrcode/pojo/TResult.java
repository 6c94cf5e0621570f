package com.pelnelix.ventures.qrcode.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope with its payload under "data".
 */
public class TResult<T> extends BaseResult {
    @SerializedName("data")
    public T data;
}
