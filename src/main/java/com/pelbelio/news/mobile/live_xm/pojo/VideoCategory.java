package com.pelbelio.news.mobile.live_xm.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * A channel (plate) of videos, audio or lives.
 */
public class VideoCategory {
    @SerializedName("plate_id")
    public int plate_id;
    @SerializedName("plate_name")
    public String plate_name;

    public int getPlate_id() {
        return plate_id;
    }

    public String getPlate_name() {
        return plate_name;
    }
}
