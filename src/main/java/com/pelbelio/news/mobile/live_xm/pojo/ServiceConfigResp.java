package com.pelbelio.news.mobile.live_xm.pojo;

/**
 * The plate ids and video switches of a channel (its "json_parameter", or the fc config).
 */
public class ServiceConfigResp {
    public String plantId;
    public String livePlantId;
    public String videoPlantId;
    public String video_float_play;
    public String video_full_screen;
}
