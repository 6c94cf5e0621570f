/*
 * Common response envelope: Gson fills a numeric status code and two message strings.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;

public class BaseResult {

    @SerializedName("code")
    public int code;

    @SerializedName("msg")
    public String message;

    @SerializedName("show_msg")
    public String showMsg;

}
