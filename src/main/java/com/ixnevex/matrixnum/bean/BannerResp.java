package com.ixnevex.matrixnum.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A banner: picture, title, and what it opens (an account, a content, a page).
 */
public class BannerResp {
    public String img;
    public String title;
    public String url;
    @SerializedName("ext_url")
    public String extUrl;
    @SerializedName("relation_type")
    public int relationType;
    @SerializedName("relation_id")
    public int relationId;
    @SerializedName("content_type")
    public int contentType;
}
