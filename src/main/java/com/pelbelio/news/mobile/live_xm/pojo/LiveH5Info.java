/*
 * Gson-mapped page description. It has string fields for app id, title, intro, picture and url,
 * and int fields for type, reprint, news id, star id and share hiding. Each field reads the
 * snake_case key named in its annotation, and a missing key leaves 0 or null.
 */
package com.pelbelio.news.mobile.live_xm.pojo;

import com.google.gson.annotations.SerializedName;

public class LiveH5Info {
    @SerializedName("app_id")
    public String appId;
    @SerializedName("title")
    public String title;
    @SerializedName("intro")
    public String intro;
    @SerializedName("pic")
    public String pic;
    @SerializedName("url")
    public String url;
    @SerializedName("type")
    public int type;
    @SerializedName("is_reprint")
    public int isReprint;
    @SerializedName("news_id")
    public int newsId;
    @SerializedName("star_id")
    public int starId;
    @SerializedName("hide_share")
    public int hideShare;
}
