/*
 * Gson maps live_id, video_id and theme_id onto three int ids; a missing key leaves that id at 0.
 */
package com.pelbelio.news.mobile.live_xm.pojo;

import com.google.gson.annotations.SerializedName;

public class Star {
    @SerializedName("live_id")
   public  int liveId;
    @SerializedName("video_id")
    public int videoId;
    @SerializedName("theme_id")
    public int themeId;

}
