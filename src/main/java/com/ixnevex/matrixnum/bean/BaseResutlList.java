package com.ixnevex.matrixnum.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer whose "data" is a list.
 */
public class BaseResutlList<T> extends BaseResult {
    @SerializedName("data")
    public List<T> datas;
}
