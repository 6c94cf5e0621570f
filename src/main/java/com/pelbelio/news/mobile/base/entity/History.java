package com.pelbelio.news.mobile.base.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A live of the signed-in publisher (videoa01/api/selflive): its times ("yyyy-MM-dd HH:mm:ss"),
 * status (0 waiting, 1 live, 3 cut off, other finished) and the address its stream is pushed to.
 */
public class History {
    @SerializedName("id")
    public int id;
    @SerializedName("title")
    public String title;
    @SerializedName("start_time")
    public String start_time;
    @SerializedName("end_time")
    public String end_time;
    @SerializedName("status")
    public int status;
    @SerializedName("push_url")
    public String push_url;
    @SerializedName("attachment")
    public Live.AttchmentsBean attachment;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public int getStatus() {
        return status;
    }

    public String getPush_url() {
        return push_url;
    }

    public Live.AttchmentsBean getAttachment() {
        return attachment;
    }
}
