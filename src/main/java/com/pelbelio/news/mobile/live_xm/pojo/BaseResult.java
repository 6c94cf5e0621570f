/*
 * Gson fills code, status, msg and show_msg from the keys named in the annotations; a missing key
 * leaves 0 or null.
 */
package com.pelbelio.news.mobile.live_xm.pojo;

import com.google.gson.annotations.SerializedName;

public class BaseResult {

    @SerializedName("code")
    public int code;
    @SerializedName("status")
    public int status;
    @SerializedName("msg")
    public String msg;
    @SerializedName("show_msg")
    public String showMsg;

}
