/*
 * Describes one service entry as Gson reads it from JSON, with its link, image, type, title-bar
 * colors and display flag.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * 应用的实体类
 */
public class ServiceInfo {

    @SerializedName("service_id")
    public int serviceId;

    @SerializedName("url")
    public String url;

    @SerializedName("service_img")
    public String serviceImg;

    /**
     * The JSON key is camelCase serviceIntro while the field is snake_case; the key must match the
     * server's spelling exactly.
     */
    @SerializedName("serviceIntro")
    public String service_intro;

    // 服务名称
    @SerializedName("service_name")
    public String serviceName;

    // 服务类型 1-网站-2-ios-3-android 4-独立网站
    @SerializedName("service_type")
    public int serviceType;

    @SerializedName("top_background_color")
    public String topBackgroundColor;

    @SerializedName("top_font_color")
    public String topFontColor;

    @SerializedName("ak")
    public String ak;

    @SerializedName("android_src")
    public String androidSrc;

    @SerializedName("android_conf")
    public String androidConf;
    /**
     * 是否显示标题【1-显示 2-不显示 默认显示】
     */
    @SerializedName("is_show_title")
    public int showTitle;
}
