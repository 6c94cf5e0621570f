package com.pelbelio.news.mobile.live_xm.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * Reserves a live with the phone number and the SMS code sent to it.
 */
public class SubscribeLive {
    @SerializedName("phone")
    public String phone;
    @SerializedName("live_id")
    public int liveId;
    @SerializedName("code")
    public String code;

    public SubscribeLive(String phone, int liveId, String code) {
        this.phone = phone;
        this.liveId = liveId;
        this.code = code;
    }
}
