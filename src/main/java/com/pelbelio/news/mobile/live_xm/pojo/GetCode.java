package com.pelbelio.news.mobile.live_xm.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * Asks for the SMS code of a live reservation.
 */
public class GetCode {
    @SerializedName("phone")
    public String phone;
    @SerializedName("live_id")
    public int liveId;

    public GetCode(String phone, int liveId) {
        this.phone = phone;
        this.liveId = liveId;
    }
}
