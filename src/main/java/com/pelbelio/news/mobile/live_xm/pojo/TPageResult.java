package com.pelbelio.news.mobile.live_xm.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Envelope with a page of items.
 */
public class TPageResult<T> extends BaseResult {
    @SerializedName("data")
    public List<T> data;
}
