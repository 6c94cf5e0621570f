package com.ixnevex.matrixnum.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of myContentList: one page of the user's manuscripts.
 */
public class ManuscriptResp extends BaseResult {

    @SerializedName("data")
    public List<ManusItems> items;
}
