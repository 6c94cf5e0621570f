package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * A page's plate and build type, from its json_parameter.
 */
public class ServiceConfigResp {
    @SerializedName("plate_id")
    public String plantId;
    @SerializedName("build_type")
    public String buildType;
}
