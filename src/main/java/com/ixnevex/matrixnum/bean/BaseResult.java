/*
 * Shared envelope of a numeric code and two message strings, extended by response classes such as
 * FllowResp and QuestionResp.
 */
package com.ixnevex.matrixnum.bean;

import com.google.gson.annotations.SerializedName;

public class BaseResult {

    @SerializedName("code")
    public int code;

    @SerializedName("msg")
    public String message;

    @SerializedName("show_msg")
    public String showMsg;
}
