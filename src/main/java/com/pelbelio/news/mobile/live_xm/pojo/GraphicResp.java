package com.pelbelio.news.mobile.live_xm.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A page of image-text items (videoa01/api/imageTextList).
 */
public class GraphicResp {
    @SerializedName("list")
    public List<GraphicInfo> list;
}
