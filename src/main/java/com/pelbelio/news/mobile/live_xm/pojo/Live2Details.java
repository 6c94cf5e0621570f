package com.pelbelio.news.mobile.live_xm.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * A live card of the new live lists; "out_title" shows the title below the picture.
 */
public class Live2Details {
    @SerializedName("style")
    public String style;
    @SerializedName("id")
    public long id;
    @SerializedName("title")
    public String title;
    @SerializedName("cover")
    public String cover;
    @SerializedName("start_time")
    public String start_time;
}
