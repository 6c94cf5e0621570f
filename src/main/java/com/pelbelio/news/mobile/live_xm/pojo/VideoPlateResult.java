package com.pelbelio.news.mobile.live_xm.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The plates of a video index page; a plate's template style picks its row binder.
 */
public class VideoPlateResult extends BaseResult {
    @SerializedName("data")
    public List<VideoPlate> data;

    public static class VideoPlate {
        @SerializedName("plate_name")
        public String plate_name;
        @SerializedName("list")
        public List<VideoItem> list;
        @SerializedName("templateConf")
        public TemplateConf templateConf;
    }

    public static class TemplateConf {
        @SerializedName("style")
        public String style;
    }
}
