/*
 * Gson target for one live of the V2 list, with Java names mapped from snake_case JSON keys by
 * @SerializedName. Numbers default to 0 and objects to null when a key is absent. Station and the
 * attachment beans nest as a JSON object and an array.
 */
package com.pelbelio.news.mobile.live_xm.pojo;

import com.google.gson.annotations.SerializedName;
import com.pelbelio.news.mobile.base.entity.Live;

import java.util.List;

/**
 * A live as the live list shows it: liveStatus 0 not started, 1 live, 2 ended; startTime is
 * "yyyy-MM-dd HH:mm:ss" and countdown the milliseconds left until it.
 */
public class LiveDetailsRes {
    @SerializedName("id")
    public int id;
    @SerializedName("title")
    public String title;
    @SerializedName("summary")
    public String summary;
    /**
     * 0 means not started, 1 live and 2 ended; 0 is also what a missing key gives.
     */
    @SerializedName("live_status")
    public int liveStatus;
    @SerializedName("start_time")
    public String startTime;
    @SerializedName("end_time")
    public String endTime;
    /**
     * Milliseconds until startTime, so a live starting in 90 s carries 90000.
     */
    @SerializedName("countdown")
    public long countdown;
    @SerializedName("h5_live_url")
    public String h5LiveUrl;
    @SerializedName("preview_url")
    public String previewUrl;
    /** the stream of the live while it is on */
    @SerializedName("play_url")
    public String playUrl;
    @SerializedName("share_url")
    public String shareUrl;
    @SerializedName("is_panorama")
    public int is_panorama;
    @SerializedName("commentable_count")
    public int commentable_count;
    @SerializedName("online_count")
    public int online_count;
    /**
     * The annotation must keep the server's spelling "attchments" for Gson to find the key.
     */
    @SerializedName("attchments")
    public List<Live.AttchmentsBean> attchments;
    @SerializedName("station")
    public Station station;

    /**
     * The getters return the fields as parsed, nulls included.
     */
    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public int getCommentable_count() {
        return commentable_count;
    }

    public int getOnline_count() {
        return online_count;
    }

    public List<Live.AttchmentsBean> getAttchments() {
        return attchments;
    }

    public Station getStation() {
        return station;
    }

    /**
     * The station that broadcasts the live.
     */
    public static class Station {
        /**
         * The logo address and display name of the station.
         */
        @SerializedName("logo")
        public String logo;
        @SerializedName("title")
        public String title;

        public String getLogo() {
            return logo;
        }

        public String getTitle() {
            return title;
        }
    }
}
