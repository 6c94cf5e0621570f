package com.ixnevex.matrixnum.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A manuscript of the user's: its content (type 1 article, 2 atlas, 4 video, 10 short video,
 * 11 answer, 12 micro-post), review status, shelf state and where it went.
 */
public class ManusItems {
    public int content_id;
    public int type;
    public String title;
    public String img;
    public String url;
    @SerializedName("ext_url")
    public String extUrl;
    public String create_time;
    public int status;
    public int state;
    public String reason;
    public String destination;
    @SerializedName("destination_note")
    public String destinationNote;
}
