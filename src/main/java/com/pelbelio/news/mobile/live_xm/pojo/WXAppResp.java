/*
 * Gson fills userName, path and an int type from keys of the same names, with no conversion.
 */
package com.pelbelio.news.mobile.live_xm.pojo;

import com.google.gson.annotations.SerializedName;

public class WXAppResp {
    @SerializedName("userName")
    public String userName;
    @SerializedName("path")
    public String path;
    @SerializedName("type")
    public int type;
}
