package com.ixnevex.matrixnum.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of getShortVideoByMatrix: one page of an account's short videos.
 */
public class PersonShortResp extends BaseResult {

    @SerializedName("data")
    public List<VideoItem> list;
}
